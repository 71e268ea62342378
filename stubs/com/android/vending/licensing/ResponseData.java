package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's ResponseData (stubs/): what the licence server answered for
 * one package.
 */
public class ResponseData {
    public final String packageName;
    public final long timestamp;

    /**
     * Unlike the library, which fills its fields by parsing the response.
     */
    public ResponseData(String packageName, long timestamp) {
        this.packageName = packageName;
        this.timestamp = timestamp;
    }
}
