package com.zalravik.SpinEngine;

import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The engine core: start-up, frame loop, global (timed) events, window tree helpers, input, random numbers. */
public final class SECore {
    /** Milliseconds between frames. */
    public static final int FRAME_DELAY = 20;
    /** The root window's timer that runs the global events each frame. */
    public static CSETimer GlobalTimer;

    /**
     * Unseeded, so the sequence differs from run to run.
     */
    private static final Random random = new Random();
    private static final ArrayList<GlobalEvent> globalEvents = new ArrayList<>();
    private static CSEEvent unloadEvent;
    private static boolean initialized, paused;
    private static long lastFrame, lastActivity;
    private static TWindow captured;

    private SECore() {
    }

    // ---- callback types ----
    public static abstract class CSEEvent { public abstract void Process(); }

    public static abstract class CSEReelEvent { public abstract void Process(int reel); }

    public static abstract class CSESymbolEvent { public abstract boolean Process(int symbol, FloatPtr value); }

    public static abstract class CSEMouseEvent { public abstract void Process(TPoint p, boolean down); }

    public static abstract class CSEEventSender { public abstract void Process(TWindow sender); }

    public static abstract class CSEWindowEvent { public abstract void Process(TWindow sender, Object caller); }

    public static abstract class CSEOverlayEvent { public abstract void Process(int overlay); }

    public static abstract class CSEEmitterEvent { public abstract void Process(CSEEmitter emitter); }

    public static abstract class DataEvent { public abstract void Process(DataEventInfo info); }

    /** What the game reports to the jackpot code. */
    public static class DataEventInfo {
        public float betDelta;
        public int gamesPlayed;
        public int reels;
        public boolean canPoll;
        public boolean online;
    }

    public static class FloatPtr {
        public float value;

        public FloatPtr() {
        }

        public FloatPtr(float value) {
            this.value = value;
        }
    }

    public static class LongPtr {
        public long value;

        public LongPtr() {
        }

        public LongPtr(long value) {
            this.value = value;
        }
    }

    public static class IntegerPtr {
        public int value;

        public IntegerPtr() {
        }

        public IntegerPtr(int value) {
            this.value = value;
        }
    }

    /** A line segment from a to b. */
    public static class fSegment {
        public TVec2 a, b;

        public fSegment(TVec2 a, TVec2 b) {
            this.a = a;
            this.b = b;
        }
    }

    /** {@code new FncPointer<T>(){}.GetInstance()}: the one shared instance of event class T. */
    public static abstract class FncPointer<T extends CSEEvent> {
        /**
         * One instance per event class, shared by every FncPointer subclass. It is never cleared,
         * so it outlives Initialize.
         */
        private static final Map<Class<?>, CSEEvent> instances = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T GetInstance() {
            // Works only on an anonymous subclass with a concrete type argument. A plain
            // FncPointer has no ParameterizedType superclass, and the cast fails.
            Class<?> c = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            CSEEvent e = instances.get(c);
            if (e == null) {
                try {
                    // setAccessible lets private and nested classes be built. T needs a
                    // no-argument constructor, otherwise a RuntimeException is thrown.
                    java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
                    k.setAccessible(true);
                    e = (CSEEvent) k.newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException(ex);
                }
                instances.put(c, e);
            }
            return (T) e;
        }
    }

    private static class GlobalEvent {
        CSEEvent event;
        int delay;
        long due;
        boolean repeat, persistent, whilePaused;
    }

    // ---- start-up and frame loop ----
    /** Sets up the root screen and runs load on the first frame; unload runs when the activity is destroyed. */
    public static void Initialize(TPlatform platform, String title, int w, int h, boolean flag, final CSEEvent load, CSEEvent unload) {
        unloadEvent = unload;
        // Cleared before the load event is registered, so events left from an earlier start cannot
        // run.
        globalEvents.clear();
        CSETexture.ClearCache();
        paused = false;
        captured = null;
        GlobalTimer = new CSETimer();
        GlobalTimer.SetOnTickEvent(new CSEEvent() {
            public void Process() {
                RunGlobalEvents(false);
            }
        });
        // A new CSETimer has interval 0, so the global events run on every unpaused frame.
        AdoptChild(GlobalTimer);
        // Starting lastFrame at now keeps the first frame's dt small instead of equal to the
        // platform timer value.
        lastFrame = lastActivity = platform.Timer();
        initialized = true;
        // Delay 0 and persistent: load runs on the first timer tick, even if EmptyGlobalEvents is
        // called before then. It is removed once it has run.
        RegisterGlobalEvent(load, 0, false, true);
        // The loop starts last, so the first frame sees the timer and the load event.
        AppView.GetInstance().Start();
    }

    public static boolean IsInitialized() {
        return initialized;
    }

    /** Runs the unload event once (AppDelegate.onDestroy). */
    public static void Unload() {
        if (!initialized)
            return;
        // Cleared before the event runs, so a second call or re-entry never runs unload twice.
        initialized = false;
        if (unloadEvent != null)
            unloadEvent.Process();
    }

    /** One frame: global events and ticks (unless paused), then the tree is drawn and shown. */
    public static void Frame() {
        long now = TPlatform.GetInstance().Timer();
        float dt = now - lastFrame;
        // Updated even while paused, so resuming does not produce one huge dt.
        lastFrame = now;
        // While paused the tree does not tick, so there are no fades or timers, but it is still
        // drawn.
        if (paused)
            RunGlobalEvents(true);
        else
            GetScreen().Tick(dt);
        ForceDraw();
    }

    private static void RunGlobalEvents(boolean pausedOnly) {
        long now = TPlatform.GetInstance().Timer();
        // Iterates over a copy because events may register or unregister during Process. The
        // contains test skips entries removed earlier in this pass. A re-registered event is a new
        // entry and runs no sooner than the next pass.
        for (GlobalEvent g : new ArrayList<>(globalEvents)) {
            if (!globalEvents.contains(g) || now < g.due || (pausedOnly && !g.whilePaused))
                continue;
            // Advances by delay but never behind now. After a stall it runs once instead of
            // catching up: due 1000, delay 100, now 1350 gives due 1350.
            if (g.repeat)
                g.due = Math.max(g.due + g.delay, now);
            else
                globalEvents.remove(g);
            g.event.Process();
        }
    }

    /** Draws the window tree into the back buffer now and shows it. */
    public static void ForceDraw() {
        TRenderer r = TRenderer.GetInstance();
        r.BeginDraw(true);
        GetScreen().Draw(r);
        r.EndDraw(true);
    }

    /** Toggles the pause: while paused, windows do not tick and only global events registered to run while paused run. */
    public static void Pause() {
        // A toggle: two calls resume.
        paused = !paused;
    }

    // ---- global events ----
    public static void RegisterGlobalEvent(CSEEvent evt, int delayMs, boolean repeat) {
        RegisterGlobalEvent(evt, delayMs, repeat, false, false);
    }

    /** persistent: EmptyGlobalEvents keeps it. */
    public static void RegisterGlobalEvent(CSEEvent evt, int delayMs, boolean repeat, boolean persistent) {
        RegisterGlobalEvent(evt, delayMs, repeat, persistent, false);
    }

    /** Runs evt after delayMs (then every delayMs if repeat); registering a registered event reschedules it.
     *  persistent: EmptyGlobalEvents keeps it; whilePaused: it also runs while the engine is paused. */
    public static void RegisterGlobalEvent(CSEEvent evt, int delayMs, boolean repeat, boolean persistent, boolean whilePaused) {
        // Matched by identity, so each event object appears in the list at most once.
        UnregisterGlobalEvent(evt);
        GlobalEvent g = new GlobalEvent();
        g.event = evt;
        g.delay = delayMs;
        // Measured from now. Delay 0 runs on the next timer tick, not inside this call.
        g.due = TPlatform.GetInstance().Timer() + delayMs;
        g.repeat = repeat;
        g.persistent = persistent;
        g.whilePaused = whilePaused;
        globalEvents.add(g);
    }

    public static void UnregisterGlobalEvent(CSEEvent evt) {
        // Walks backwards so a removal does not skip the next entry.
        for (int i = globalEvents.size() - 1; i >= 0; i--)
            if (globalEvents.get(i).event == evt)
                globalEvents.remove(i);
    }

    /** Drops every global event that is not persistent. */
    public static void EmptyGlobalEvents() {
        for (int i = globalEvents.size() - 1; i >= 0; i--)
            if (!globalEvents.get(i).persistent)
                globalEvents.remove(i);
    }

    // ---- window tree ----
    public static TWindow GetScreen() {
        return TPlatform.GetInstance().GetWindowManager().GetScreen();
    }

    public static void AdoptChild(CSEWindow w) {
        GetScreen().AdoptChild(w);
    }

    /** Same as AdoptChild(w): adopting always puts the window on top. */
    public static void AdoptChild(CSEWindow w, boolean flag) {
        GetScreen().AdoptChild(w);
    }

    /** True if w hangs (at any depth) under the root screen. */
    public static boolean IsChild(CSEWindow w) {
        TWindow s = GetScreen();
        // Starts at w's parent, so null and the screen itself both give false.
        for (TWindow p = w == null ? null : w.GetParent(); p != null; p = p.GetParent())
            if (p == s)
                return true;
        return false;
    }

    /** Names w and, if adopt, puts it on top of the root screen. */
    public static <T extends CSEWindow> T CREATE_GAME_WINDOW(String name, T w, boolean adopt) {
        w.SetName(name);
        if (adopt)
            AdoptChild(w);
        return w;
    }

    /** Names w without adopting it. */
    public static <T extends CSEWindow> T CREATE_ORPHAN_GAME_WINDOW(String name, T w) {
        w.SetName(name);
        return w;
    }

    /** Detaches w from its parent after its destroy hook ran. */
    public static void DestroyGameWindow(TWindow w) {
        if (w == null)
            return;
        // Releases the capture if it is w or lies inside w, so later moves and ups never reach a
        // destroyed window.
        for (TWindow c = captured; c != null; c = c.GetParent())
            if (c == w)
                captured = null;
        w.Destroy();
    }

    // ---- input ----
    /** A touch in design coordinates: action is MotionEvent ACTION_DOWN / MOVE / UP. */
    public static void OnTouch(int action, float x, float y) {
        // The activity timer resets even before initialization.
        ResetActivityTimer();
        if (!initialized)
            return;
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            // The window that takes the down receives the following moves and the up, wherever
            // they fall. Null means no window took it.
            captured = GetScreen().DispatchMouseDown(x, y);
        } else if (action == android.view.MotionEvent.ACTION_MOVE) {
            if (captured != null)
                captured.DispatchMouseMove(x, y);
        } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            // Cleared before dispatch, so the up handler may destroy windows or capture again. A
            // cancel ends the touch like an up at the last position.
            TWindow c = captured;
            captured = null;
            if (c != null)
                c.DispatchMouseUp(x, y);
        }
    }

    /** Milliseconds since the last input or ResetActivityTimer. */
    public static int GetTimeSinceLastActivity() {
        return (int) (TPlatform.GetInstance().Timer() - lastActivity);
    }

    public static void ResetActivityTimer() {
        // May run before the platform exists.
        if (TPlatform.GetInstance() != null)
            lastActivity = TPlatform.GetInstance().Timer();
    }

    // ---- utilities ----
    /** A float in [0, x). */
    public static float RANDOM(float x) {
        return random.nextFloat() * x;
    }

    /** A random whole number in [0, 2^24) as a float (the game takes it modulo a range). */
    public static float mRANDOM() {
        // 2^24 (16777216) fits exactly in a float's mantissa, so every value comes out exact.
        return random.nextInt(1 << 24);
    }

    public static String GET_STRING(String name) {
        return TPlatform.GetInstance().GetStringTable().GetString(name);
    }

    /** value with the given number of decimals. */
    public static String FormatString(float value, int decimals) {
        // Locale.US always gives '.' as the decimal point, whatever the device locale. decimals
        // must be 0 or more.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public static float DegreesToRadians(int degrees) {
        return (float) Math.toRadians(degrees);
    }
}
