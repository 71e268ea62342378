package com.zalravik.iEngine;

/** 8-bit-per-channel RGBA colour. */
public class TColor32 {
    public int r, g, b, a;

    public TColor32(byte r, byte g, byte b, byte a) {
        // & 0xff reads the byte as unsigned, so (byte) -1 becomes 255.
        this.r = r & 0xff;
        this.g = g & 0xff;
        this.b = b & 0xff;
        this.a = a & 0xff;
    }

    /** As an Android ARGB int. */
    public int ToArgb() {
        return android.graphics.Color.argb(a, r, g, b);
    }
}
