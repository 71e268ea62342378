/*
 * Licensing policy that denies access every time and ignores each server response.
 */
package com.android.vending.licensing;

public class PMPolicy implements Policy {

    @Override
    public boolean allowAccess() {
        return false;
    }

    @Override
    public void processServerResponse(Policy.LicenseResponse response, ResponseData rawData) {
    }
}
