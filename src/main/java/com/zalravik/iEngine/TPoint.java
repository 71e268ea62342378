package com.zalravik.iEngine;

/** Integer point in design coordinates. */
public class TPoint {
    /**
     * The fields are public and written directly. Window input builds a new point for each event.
     */
    public int x, y;

    public TPoint() {
    }

    public TPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
