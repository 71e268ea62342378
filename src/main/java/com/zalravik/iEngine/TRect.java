package com.zalravik.iEngine;

/** Integer rectangle given by its corners (x1,y1) top-left and (x2,y2) bottom-right. */
public class TRect {
    public int x1, y1, x2, y2;

    public TRect() {
    }

    /**
     * The casts truncate toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
     */
    public TRect(float x1, float y1, float x2, float y2) {
        this.x1 = (int) x1;
        this.y1 = (int) y1;
        this.x2 = (int) x2;
        this.y2 = (int) y2;
    }

    public boolean Contains(TPoint p) {
        // Half-open: a point on x2 or y2 lies outside.
        return p.x >= x1 && p.x < x2 && p.y >= y1 && p.y < y2;
    }
}
