package com.zalravik.BaronsBonanza;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the game as Android does, then takes the licensed path itself, and plays it by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class GameHarness {
    /**
     * Kept so that Restart and Finish can take the activity through pause, stop and destroy.
     */
    protected ActivityController<BaronsBonanza> controller;
    protected BaronsBonanza app;

    /** Launches the activity (the licence check refuses), then starts the game and loads it. */
    protected SlotsGame Start() {
        // setup() runs the activity's start as Android does. The licence check refuses there, so
        // app.game stays null until StartGame.
        controller = Robolectric.buildActivity(BaronsBonanza.class).setup();
        app = controller.get();
        app.StartGame();
        // Eight seconds let the loading finish. MenuTest checks that loadingStep has reached its
        // end.
        Run(8000);
        return app.game;
    }

    /** Ends the running activity the way Android does and starts a new one over the same files. */
    protected SlotsGame Restart() {
        // The files written on pause and destroy stay in the app's files dir, so the new start
        // reads them.
        controller.pause().stop().destroy();
        return Start();
    }

    /** Starts the game and taps the menu's Play button: the game screen, ready to spin. */
    protected SlotsGame Play() {
        SlotsGame game = Start();
        // Set between Start and the Play tap, so it holds from the first spin.
        game.playMaxiCash[0] = false;   // no chance jackpot roll interrupts a test; the MaxiCash test turns it on
        Tap(game.playButton);
        Run(3000);
        return game;
    }

    /** Taps Spin, fills every reel of reelSet1 with symbol 13 before any reel lands, and lets the win be
     *  counted and its award pop-ups pass. */
    protected void WinningSpin(SlotsGame game) {
        WinningSpin(game, game.spinButton);
        // Waits up to 10 s for the reels to stop and the gamble button to turn on, then up to 30 s
        // for pop-ups.
        for (int i = 0; i < 100 && (game.reelSet1.Running() || !game.gambleButton.IsActive()); i++) Run(100);
        for (int i = 0; i < 60 && CSEAchievements.IsDialogShowing(); i++) Run(500);
    }

    /** Presses a button that spins (Spin, Autoplay) and makes that spin win; returns before the reels land. */
    protected void WinningSpin(SlotsGame game, CSEWindow button) {
        // Up to 30 s. A showing award pop-up would swallow the press.
        for (int i = 0; i < 60 && CSEAchievements.IsDialogShowing(); i++) Run(500);   // a pop-up holds spins back
        Press(button);
        CSEReelSet reels = game.reelSet1;
        // Every row of every reel is 13, so the spin wins whichever row lands, as long as it is
        // set before any reel stops.
        for (int r = 0; r < reels.GetReelCount(); r++)
            for (int j = 0; j < reels.GetReelHeight(); j++)
                reels.SetReelItem(r, j, 13);
    }

    /** Lets ms milliseconds of game time pass, frame by frame. */
    protected void Run(long ms) {
        // idleFor advances Robolectric's clock and runs what was posted for that time, so the
        // game's frame timers tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the centre of a window as a finger on the view would. */
    protected void Tap(CSEWindow w) {
        Tap(w.GetAbsX() + w.GetWindowWidth() / 2f, w.GetAbsY() + w.GetWindowHeight() / 2f);
    }

    /** Taps a point given in design coordinates (1024x768). */
    protected void Tap(float x, float y) {
        Press(x, y);
        Run(500);
    }

    /** Presses and releases a window's centre, then lets one frame pass. */
    protected void Press(CSEWindow w) {
        Press(w.GetAbsX() + w.GetWindowWidth() / 2f, w.GetAbsY() + w.GetWindowHeight() / 2f);
    }

    private void Press(float x, float y) {
        AppView v = AppView.GetInstance();
        // Scales design coordinates to the view. On a 2048x1536 view, (512, 384) becomes (1024,
        // 768).
        float sx = x * v.getWidth() / 1024f, sy = y * v.getHeight() / 768f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one downTime. The up is stamped 40 ms later.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        // One frame between down and up, so the engine sees the press before the release.
        Run(SECore.FRAME_DELAY);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, sx, sy, 0));
        Run(SECore.FRAME_DELAY);
    }

    /** The text a label shows (CSELabel keeps it private: the game never reads it back). */
    protected static String Caption(CSELabel label) throws Exception {
        // The name "caption" must match CSELabel's private field, or getDeclaredField throws.
        java.lang.reflect.Field f = CSELabel.class.getDeclaredField("caption");
        f.setAccessible(true);
        return (String) f.get(label);
    }

    /** The captions of every label under w, back to front. */
    protected static java.util.List<String> Captions(TWindow w) throws Exception {
        final java.util.List<String> list = new java.util.ArrayList<>();
        CSEWindowSpider spider = new CSEWindowSpider();
        spider.OnProcess = new SECore.CSEWindowEvent() {
            public void Process(TWindow child, Object caller) {
                if (child instanceof CSELabel)
                    try {
                        list.add(Caption((CSELabel) child));
                    } catch (Exception e) {
                        // Process cannot throw checked exceptions, so the reflection failure is
                        // wrapped.
                        throw new RuntimeException(e);
                    }
            }
        };
        w.ForEachChild(spider, true);
        return list;
    }

    /** Saves what the screen shows to target/screens/name.png, to be looked at. */
    protected void Screenshot(String name) throws Exception {
        // Draws the current state into the renderer's buffer before it is read.
        SECore.ForceDraw();
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            TRenderer.GetInstance().GetBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void Finish() {
        // The controller is null if the test ended before a start. An activity that is already
        // finishing (LaunchTest's Quit) is not taken down a second time.
        if (controller != null && !app.isFinishing())
            controller.pause().stop().destroy();
    }
}
