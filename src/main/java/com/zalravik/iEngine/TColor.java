package com.zalravik.iEngine;

/** Float RGBA colour, components 0..1. */
public class TColor {
    public float r, g, b, a;

    public TColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /** As an Android ARGB int. */
    public int ToArgb() {
        // Components are not clamped and must stay within 0..1. 0.5 gives 128.
        return android.graphics.Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }
}
