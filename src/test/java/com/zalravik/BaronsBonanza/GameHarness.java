package com.zalravik.BaronsBonanza;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRenderer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the game as Android does, then takes the licensed path itself, and plays it by touch. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<BaronsBonanza> controller;
    protected BaronsBonanza app;

    /** Launches the activity (the licence check refuses), then starts the game and loads it. */
    protected SlotsGame Start() {
        controller = Robolectric.buildActivity(BaronsBonanza.class).setup();
        app = controller.get();
        app.StartGame();
        Run(8000);
        return app.game;
    }

    /** Ends the running activity the way Android does and starts a new one over the same files. */
    protected SlotsGame Restart() {
        controller.pause().stop().destroy();
        return Start();
    }

    /** Lets ms milliseconds of game time pass, frame by frame. */
    protected void Run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the centre of a window as a finger on the view would. */
    protected void Tap(CSEWindow w) {
        Tap(w.GetAbsX() + w.GetWindowWidth() / 2f, w.GetAbsY() + w.GetWindowHeight() / 2f);
    }

    /** Taps a point given in design coordinates (1024x768). */
    protected void Tap(float x, float y) {
        AppView v = AppView.GetInstance();
        float sx = x * v.getWidth() / 1024f, sy = y * v.getHeight() / 768f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        Run(SECore.FRAME_DELAY);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, sx, sy, 0));
        Run(500);
    }

    /** Saves what the screen shows to target/screens/name.png, to be looked at. */
    protected void Screenshot(String name) throws Exception {
        SECore.ForceDraw();
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            TRenderer.GetInstance().GetBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void Finish() {
        if (controller != null && !app.isFinishing())
            controller.pause().stop().destroy();
    }
}
