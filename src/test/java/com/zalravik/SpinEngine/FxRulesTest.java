/*
 * Checks the award pop-ups and a firework's path on a bare engine, advancing simulated time
 * through the main looper. Events built by Mark append to the shared seen list, so each test
 * asserts the order in which the engine fired them. The award test clears both state masks, queues
 * wins and follows them through the pop-up queue, then saves and restores the masks. The firework
 * test records each step an emitter takes along its path and the release of the fireworks window.
 */
package com.zalravik.SpinEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalravik.BaronsBonanza.BaronsBonanza;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the awards and the particle effects rest on, on a bare engine. */
@RunWith(RobolectricTestRunner.class)
public class FxRulesTest {
    private ActivityController<BaronsBonanza> controller;
    /**
     * Filled by Mark's events in firing order; it is cleared after start-up so the events handed
     * to Initialize do not count.
     */
    private final List<Integer> seen = new ArrayList<>();

    /** Records what it is told to, as a marker (-1) when it has no number. */
    private SECore.CSEEvent Mark(final int marker) {
        return new SECore.CSEEvent() {
            public void Process() {
                // Marker 0 records the id of the award in the pop-up at the moment the event
                // fires.
                seen.add(marker == 0 ? CSEAchievements.popup.id : marker);
            }
        };
    }

    @Before
    public void StartBareEngine() {
        controller = Robolectric.buildActivity(BaronsBonanza.class).setup();
        SECore.Initialize(new TPlatform(AppView.GetInstance()), "test", 1024, 768, true, Mark(-9), Mark(-9));
        Run(SECore.FRAME_DELAY);
        // Drops anything the -9 start-up events recorded.
        seen.clear();
    }

    @After
    public void Stop() {
        controller.pause().stop().destroy();
    }

    private void Run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void AwardsShowOneAtATimeInQueueOrderTheirMasksRoundTripAndANewGameStartsClear() {
        CSEAchievements.LoadAchievementsFromFile("achievements.xml");
        // Two masks of 64 awards each: offset 0 holds ids 0..63, offset 64 holds the ids from 64
        // on.
        CSEAchievements.SetAchievementsState(0, 0);
        CSEAchievements.SetAchievementsState(0, 64);
        CSEAchievements.SetOnScreenTime(1000);
        TRect area = new TRect(100, 100, 200, 200);
        CSEAchievements.SetBigCupArea(area, area, area);
        CSEAchievements.SetAchImgArea(area, area, area);
        CSEAchievements.SetOnAchievementWon(Mark(0));
        CSEAchievements.SetOnQueueProcessed(Mark(-1));
        for (int id : new int[] {70, 3, 70, 63})
            CSEAchievements.QueueAchievement(id); // 70 again: won already, not shown twice
        // Queueing shows the first award at once and fires OnAchievementWon for it.
        assertTrue(CSEAchievements.IsDialogShowing());
        assertEquals(List.of(70), seen);
        // With 1000 ms on screen each, 3 and 63 follow in queue order, and the repeated 70 is
        // skipped.
        Run(2100);
        assertEquals(List.of(70, 3, 63), seen);
        // After the last pop-up goes, OnQueueProcessed fires and records -1.
        Run(1000);
        assertEquals(List.of(70, 3, 63, -1), seen);
        assertFalse(CSEAchievements.IsDialogShowing());

        long low = CSEAchievements.GetAchievementsState(), high = CSEAchievements.GetAchievementsState(64);
        // Ids 3 and 63 are bits 3 and 63 of the low mask, and 70 is bit 70 - 64 = 6 of the high
        // mask.
        assertEquals(1L << 3 | 1L << 63, low);
        assertEquals(1L << 6, high);
        CSEAchievements.SetAchievementsState(0, 0);
        CSEAchievements.SetAchievementsState(0, 64);
        assertEquals(0, CSEAchievements.GetAchievementsWon());
        // Bit 63 makes the low mask negative, so passing it through its decimal string checks that
        // the sign bit survives a text save.
        CSEAchievements.SetAchievementsState(Long.valueOf(String.valueOf(low)), 0); // as bb2z-options.xml keeps it
        CSEAchievements.SetAchievementsState(high, 64);
        // The restored masks give back all three wins.
        assertEquals(3, CSEAchievements.GetAchievementsWon());
        assertTrue(CSEAchievements.GetAchievementState(63) && CSEAchievements.GetAchievementState(70));

        CSEAchievements.QueueAchievement(5);
        CSEAchievements.QueueAchievement(6);
        CSEAchievements.LoadAchievementsFromFile("achievements.xml"); // a new game over a showing pop-up
        // Reloading while a pop-up shows closes it.
        assertFalse(CSEAchievements.IsDialogShowing());
    }

    @Test
    public void AFireOnATrajectoryReportsEachStepThenReleasesItsWindow() {
        CSEFireworks fireworks = new CSEFireworks();
        // Adopted so the engine drives it each frame; on release it leaves the children.
        SECore.AdoptChild(fireworks);
        fireworks.SetOnRelease(Mark(-1));
        CSEEmitter fire = fireworks.GenerateFire(new TVec2(500, 100), new TVec2(-50, 0), new TVec2(50, 0), 20,
                CSETexture.Get("graphics/star3.png"), new TVec2(0, 0), new TVec2(0, 100), 4);
        fire.SetParticleLifetime(250);
        fire.SetPathSpeed(0.1f); // 25 px a step: one step each 250 ms
        fire.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
            public void Process(CSEEmitter e) {
                // Records the emitter's step index each time it reaches a new step.
                seen.add(e.GetCurrentTrajectoryStep());
            }
        });
        // Step 0 comes at the start and step 1 at 250 ms, so two steps have been seen by 300 ms.
        Run(300);
        assertEquals(List.of(0, 1), seen);
        // By 1050 ms, steps 2 and 3 have come at 500 and 750 ms.
        Run(750);
        assertEquals(List.of(0, 1, 2, 3), seen); // the end of the way is no step: it ends the fire
        assertTrue(SECore.IsChild(fireworks));   // its last sparks still fly
        Run(300);
        // Once the last 250 ms sparks have died, the fireworks window is released: OnRelease
        // records -1 and the fireworks leave the children.
        assertEquals(List.of(0, 1, 2, 3, -1), seen);
        assertFalse(SECore.IsChild(fireworks));
    }
}
