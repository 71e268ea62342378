package com.android.vending.licensing;

/**
 * Stand-in for the store's licence server (stubs/). No server can be reached here, so it refuses
 * every package it is asked about.
 */
public class LicenseServer {

    public Policy.LicenseResponse Check(String packageName, ResponseData data) {
        return Policy.LicenseResponse.NOT_LICENSED;
    }
}
