/*
 * Checks core engine behaviour under Robolectric. Each test builds the activity, initializes
 * SECore on the activity's view, and then moves the engine forward only through Run. Run idles the
 * paused main looper, so every asserted count depends on simulated milliseconds. Touches go
 * straight into SECore.OnTouch as a down and up pair. The tests cover global timers, modal input
 * blocking, dialog transitions with auto-expiry and auto-delete, and an XML save and parse round
 * trip.
 */
package com.zalravik.SpinEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.zalravik.BaronsBonanza.BaronsBonanza;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TXmlNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

/** The engine rules the screens rest on, on a bare engine (the activity's view, no game loaded). */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    /**
     * Built and set up before each test and destroyed after it, so each test starts on a fresh
     * activity.
     */
    private ActivityController<BaronsBonanza> controller;

    /** Counts its runs; one shared instance per class through FncPointer. */
    static class Count extends SECore.CSEEvent {
        /**
         * Process increments it; the tests read it to see how often the engine fired this event.
         */
        int runs;
        public void Process() { runs++; }
    }

    @Before
    public void StartBareEngine() {
        controller = Robolectric.buildActivity(BaronsBonanza.class).setup();
        // The two trailing Count events are separate from every instance the tests assert on.
        SECore.Initialize(new TPlatform(AppView.GetInstance()), "test", 1024, 768, true, new Count(), new Count());
        // Advancing one frame delay lets start-up work queued on the looper run before a test
        // begins.
        Run(SECore.FRAME_DELAY);
    }

    @After
    public void Stop() {
        // Takes the activity through the rest of its lifecycle so the next test builds a new one.
        controller.pause().stop().destroy();
    }

    private void Run(long ms) {
        // Queued engine callbacks run only as this advances the looper's clock, so ms is simulated
        // time, not wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A press needs both halves, down then up at the same point, to count as a click.
     */
    private void Tap(float x, float y) {
        SECore.OnTouch(MotionEvent.ACTION_DOWN, x, y);
        SECore.OnTouch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void GlobalEventsRunOnTimeRepeatAndUnregisterBySharedInstance() {
        // GetInstance returns one shared Count per class, so every later FncPointer<Count> lookup
        // yields this same object, which the unregister below relies on.
        Count once = new Count(), every = new SECore.FncPointer<Count>() {}.GetInstance();
        assertSame(every, new SECore.FncPointer<Count>() {}.GetInstance());
        SECore.RegisterGlobalEvent(once, 100, false);
        SECore.RegisterGlobalEvent(every, 100, true);
        // At 90 ms neither 100 ms event is due.
        Run(90);
        assertEquals(0, once.runs);
        // At 510 ms in total, the one-shot has fired once and the repeating one five times, at
        // about 100, 200, 300, 400 and 500 ms.
        Run(420);
        assertEquals(1, once.runs);
        assertEquals(5, every.runs);
        SECore.RegisterGlobalEvent(every, 1000, true);       // registering again reschedules
        // Rescheduled to 1000 ms, it has not fired again 500 ms later.
        Run(500);
        assertEquals(5, every.runs);
        // A fresh lookup returns the shared instance, so this removes the registered repeating
        // event.
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<Count>() {}.GetInstance());
        Run(2000);
        assertEquals(5, every.runs);

        Count kept = new Count(), dropped = new Count();
        // The extra true keeps this event through EmptyGlobalEvents, while dropped, registered
        // without it, is cleared.
        SECore.RegisterGlobalEvent(kept, 100, false, true);
        SECore.RegisterGlobalEvent(dropped, 100, false);
        SECore.EmptyGlobalEvents();
        Run(200);
        assertEquals(1, kept.runs);
        assertEquals(0, dropped.runs);
    }

    @Test
    public void ModalDialogTakesThePressesBeneathIt() {
        final Count clicks = new Count();
        CSEButton button = new CSEButton();
        button.SetBounds(0, 0, 200, 100);
        button.SetonClick(clicks);
        // The button spans 0..200 by 0..100, so the taps below land on it.
        SECore.AdoptChild(button);
        CSEDialog dialog = new CSEDialog();
        dialog.SetBounds(500, 300, 200, 200);
        // While enabled, a modal dialog stops presses outside its own bounds from reaching
        // children beneath it.
        dialog.SetModal(true);
        SECore.AdoptChild(dialog);

        Tap(100, 50);
        assertEquals(0, clicks.runs);
        // Once disabled, the dialog no longer blocks, so the same tap clicks the button.
        dialog.Disable();
        Tap(100, 50);
        assertEquals(1, clicks.runs);
    }

    @Test
    public void DialogTransitionsEndWithTheirEvents() {
        Count ended = new Count(), released = new Count(), expired = new Count();
        CSEDialog dialog = new CSEDialog();
        // Starting at y -400 and ending at y 100, the dialog has 500 px to travel.
        dialog.SetBounds(0, -400, 300, 400);
        dialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        dialog.SetTargetCoordinate(100);
        dialog.SetPopupSpeed(25);
        dialog.SetOnTransitionEnd(ended);
        dialog.SetOnRelease(released);
        dialog.SetOnTimerExpire(expired);
        // With auto-delete set, the dialog leaves SECore's children after it has popped out.
        dialog.SetAutoDelete();
        SECore.AdoptChild(dialog);

        dialog.PopIn();
        Run(200);                                   // 500 px at 25 px a frame: still on its way
        assertEquals(0, ended.runs);
        Run(300);
        // After 500 ms it has covered the 500 px and rests exactly at the target.
        assertEquals(100, dialog.GetWindowPos().y);
        assertEquals(1, ended.runs);

        dialog.SetAutoExpireInterval(1000);         // expires, then pops out by itself
        Run(1100);
        assertEquals(1, expired.runs);
        Run(500);
        // Popping out ends a second transition, which fires OnTransitionEnd again and then
        // OnRelease.
        assertEquals(2, ended.runs);
        assertEquals(1, released.runs);
        assertFalse(SECore.IsChild(dialog));
    }

    @Test
    public void XmlSurvivesSaveAndParse() throws Exception {
        TXmlNode doc = new TXmlNode();
        TXmlNode player = doc.CreateChild("player");
        // The value holds &, quotes and angle brackets, so the round trip checks that AsString
        // escapes them and the parser restores them.
        player.SetAttribute("name", "Fred & \"Baron\" <1>");
        player.SetAttribute("reels", "6");
        doc.CreateChild("highScore").SetAttribute("score", "1234.5");
        // Mode 0 is Context.MODE_PRIVATE, which puts the file among the app's private files, where
        // ParseGameFile finds it.
        try (FileOutputStream out = AppView.GetInstance().getContext().openFileOutput("t.xml", 0)) {
            out.write(doc.AsString().getBytes("UTF-8"));
        }

        TXmlNode root = new TXmlNode();
        assertTrue(root.ParseGameFile("t.xml"));
        // The parsed nodes sit in order under an xml child of the root.
        TXmlNode xml = root.GetChild("xml");
        // Rewinds the child cursor so that GetNextChild starts from the first child.
        xml.ResetChildren();
        TXmlNode first = xml.GetNextChild();
        assertEquals("player", first.GetName());
        assertEquals("Fred & \"Baron\" <1>", first.GetAttribute("name"));
        assertEquals("6", first.GetAttribute("reels"));
        assertEquals("1234.5", xml.GetNextChild().GetAttribute("score"));
        assertNull(xml.GetNextChild());

        // A missing file and a truncated one both make ParseGameFile return false.
        assertFalse(new TXmlNode().ParseGameFile("missing.xml"));
        try (FileOutputStream out = AppView.GetInstance().getContext().openFileOutput("bad.xml", 0)) {
            out.write("<xml><player name=\"x\"".getBytes("UTF-8"));
        }
        assertFalse(new TXmlNode().ParseGameFile("bad.xml"));
    }
}
