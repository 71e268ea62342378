/*
 * Mutable pair of public float coordinates; the no-argument constructor leaves both zero.
 */
package com.zalravik.iEngine;

/** Two-component float vector. */
public class TVec2 {
    public float x, y;

    public TVec2() {
    }

    public TVec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
