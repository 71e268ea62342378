package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's Policy (stubs/): decides from the licence server's answer
 * whether the app may run.
 */
public interface Policy {

    /** The licence server's verdict. */
    enum LicenseResponse { LICENSED, NOT_LICENSED, RETRY }

    boolean allowAccess();

    void processServerResponse(LicenseResponse response, ResponseData rawData);
}
