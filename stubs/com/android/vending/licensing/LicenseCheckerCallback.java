package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's callback (stubs/): told the outcome of one licence check.
 */
public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();
}
