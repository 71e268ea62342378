package com.android.vending.licensing;

import android.content.Context;
import android.os.SystemClock;

/**
 * Stand-in for the licensing library's LicenseChecker (stubs/): asks the licence server about this
 * package, hands the answer to the policy, then tells the callback what the policy allows.
 */
public class LicenseChecker {
    private final Context context;
    private final Policy policy;
    private final LicenseServer server = new LicenseServer();

    public LicenseChecker(Context context, Policy policy) {
        this.context = context;
        this.policy = policy;
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        String packageName = context.getPackageName();
        ResponseData data = new ResponseData(packageName, SystemClock.uptimeMillis());
        // Answers at once; the real checker queries Play asynchronously.
        policy.processServerResponse(server.Check(packageName, data), data);
        if (policy.allowAccess())
            callback.allow();
        else
            callback.dontAllow();
    }
}
