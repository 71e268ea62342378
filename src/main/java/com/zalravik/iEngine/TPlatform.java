/*
 * Holds the process-wide platform: the window manager with a 1024x768 root, the string table built
 * from the view's context, and the uptime clock used by frames and timers.
 */
package com.zalravik.iEngine;

import android.os.SystemClock;

/** The platform: clock, root window and string table over the AppView. */
public class TPlatform {
    private static TPlatform instance;
    private final TWindowManager windowManager = new TWindowManager(1024, 768);
    private final TStringTable stringTable;

    public TPlatform(AppView view) {
        this.stringTable = new TStringTable(view.getContext());
        // The most recently constructed platform becomes the one GetInstance returns.
        instance = this;
    }

    public static TPlatform GetInstance() {
        return instance;
    }

    public TWindowManager GetWindowManager() {
        return windowManager;
    }

    public TStringTable GetStringTable() {
        return stringTable;
    }

    /** Milliseconds of uptime (SystemClock.uptimeMillis). */
    public long Timer() {
        // Uptime stops while the device is in deep sleep, so that time is not counted.
        return SystemClock.uptimeMillis();
    }
}
