/*
 * Tests of particle effects and idle-time screens. After a winning spin, the fireworks on the
 * three gamble buttons are sampled across frames, then removed by the next spin. A second big win
 * on the same reels replaces the first in BigWins. Idle time is simulated by moving Robolectric's
 * clock forward, and the test checks that high scores and then the credits appear at the
 * ten-minute marks. The credits file is then loaded again to check that the earlier data is
 * replaced.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The particle effects of play and of the idle menu: glowing gamble buttons, the credits. */
public class EffectsTest extends GameHarness {

    @Test
    public void AfterAWinPathFollowersCircleTheGambleButtonsUntilTheNextSpin() throws Exception {
        SlotsGame game = Play();
        WinningSpin(game);
        CSEFireworks[] glows = {game.gambleFireworks, game.rouletteFireworks, game.blackjackFireworks};
        Set<Integer> steps = new HashSet<>();
        for (int t = 0; t < 40; t++) {
            // Forty 100 ms samples cover four seconds, which is enough for every trajectory step
            // to show up.
            Run(100);
            for (CSEFireworks glow : glows)
                steps.add(glow.GetEmitter(0).GetCurrentTrajectoryStep());
        }
        Screenshot("gamble-glow");
        for (CSEFireworks glow : glows)
            assertTrue(SECore.IsChild(glow));
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8), steps); // every corner of each outline, round and round
        // The next spin takes all three glows off the screen at once.
        Press(game.spinButton);
        for (CSEFireworks glow : glows)
            assertFalse(SECore.IsChild(glow));
    }

    @Test
    public void ABigWinOverAnEarlierOneOnTheSameReelsReplacesIt() {
        SlotsGame game = Play();
        game.AddBigWin(game.reelSet1);
        CSEImage first = game.BigWins.get(game.reelSet1);
        TWindow rays = first.GetChildWindow("rays");
        for (int t = 0; t < 5000 && !rays.IsEnabled(); t += SECore.FRAME_DELAY)
            Run(SECore.FRAME_DELAY);   // grown and eased: its removal is on its way
        // A second big win on the same reel set, while the first is still up, removes the first
        // from the screen.
        game.AddBigWin(game.reelSet1);
        CSEImage second = game.BigWins.get(game.reelSet1);
        assertFalse(SECore.IsChild(first));
        // The replacement removes itself within eight seconds and clears its BigWins entry.
        Run(8000);
        assertFalse(SECore.IsChild(second));
        assertNull(game.BigWins.get(game.reelSet1));
    }

    /** The device lies idle for ms (the clock moves on, no frame in between), then frames run again. */
    private void Idle(long ms) {
        // The clock jumps with no frames run in between. Run then lets one frame see the elapsed
        // time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        Run(SECore.FRAME_DELAY);
    }

    @Test
    public void AfterTenIdleMinutesTheMenuShowsHighScoresThenTheCredits() throws Exception {
        SlotsGame game = Start();
        // Nine idle minutes are not yet enough for high scores.
        Idle(9 * 60 * 1000);
        assertNull(game.HighScores);
        // One more minute reaches ten, and the two-second run lets the high scores come on.
        Idle(60 * 1000);
        Run(2000);
        assertTrue(SECore.IsChild(game.HighScores));
        // Ten further idle minutes swap the high scores for the credits.
        Idle(10 * 60 * 1000);
        Run(2000);
        assertNull(game.HighScores);
        CSESlicedDialog credits = game.CreditsScreen;
        assertTrue(SECore.IsChild(credits));
        Screenshot("credits");
        assertEquals("Made by", Caption(game.CreditsNamesLabels[0]));
        assertEquals("zalravik", Caption(game.CreditsNamesLabels[1]));
        Run(3000);
        assertNull(game.CreditsScreen);
        assertFalse(credits.IsEnabled());
        game.LoadCreditsNames("credits.xml");   // loaded once more, over the first load
        // A second load leaves one category, not two, so loading replaces the earlier names.
        assertEquals(1, game.CategoryCount);
        assertEquals("zalravik", game.CreditsNames[0][1]);
    }
}
