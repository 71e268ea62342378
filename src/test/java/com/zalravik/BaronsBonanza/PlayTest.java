package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

/** Play zooms into the game screen with its labels; Menu, Quit to menu returns to the menu and saves. */
public class PlayTest extends GameHarness {

    @Test
    public void PlayShowsTheLoadedValuesAndQuitToMenuSaves() throws Exception {
        SlotsGame game = Start();
        Press(game.playButton);
        // The two frames of a press are enough to start the zoom out of the menu.
        assertTrue(game.menuFrontBuffer.GetWindowWidth() < 1024);   // the zoom has begun
        Run(3000);
        assertNull(game.menuFrontBuffer);
        Screenshot("game");
        assertEquals("2.00", Caption(game.BetLabel));
        assertEquals("2,000.00", Caption(game.ScoreLabel));
        assertEquals(0f, game.WinningsCounter.GetCurrentValue(), 0f);
        assertEquals("0 of " + CSEAchievements.GetAchievementCount(), Caption(game.AchievementsLabel));
        // Resetting statistics leaves the Balance alone.
        game.ResetStatsClick();                 // the score is no statistic: the label keeps it
        assertEquals("2,000.00", Caption(game.ScoreLabel));

        game.Winnings.value = 250;              // as if a win had been counted
        Tap(game.menuButton);
        Run(1000);
        Screenshot("exit-game");
        // The dialog's position plus the button's offset within it, at the button's centre.
        Tap(229 + 156 + 130, 154 + 239 + 48);  // Quit to menu
        Run(3000);
        assertTrue(SECore.IsChild(game.MainMenuTimer) && SECore.IsChild(game.playButton));
        // Quitting to the menu banks the pending win: 2000 + 250 = 2250.
        assertEquals(2250f, game.Score[0].value, 0f);

        game = Restart();
        Tap(game.playButton);
        Run(3000);
        // The banked Balance is read back after the restart.
        assertEquals("2,250.00", Caption(game.ScoreLabel));
    }
}
