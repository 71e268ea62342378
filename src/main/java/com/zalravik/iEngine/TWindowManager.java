package com.zalravik.iEngine;

/** Holds the root window ("screen") that every game window hangs under. */
public class TWindowManager {
    /**
     * The screen has no parent, so its 0,0 is the origin of all absolute coordinates.
     */
    private final TWindow screen = new TWindow();

    public TWindowManager(int w, int h) {
        screen.w = w;
        screen.h = h;
    }

    public TWindow GetScreen() {
        return screen;
    }
}
