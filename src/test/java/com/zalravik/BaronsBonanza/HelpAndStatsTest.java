/*
 * Drives the help dialog from the menu and the stats screen from the options, with the harness's
 * taps. The help test pages to the last page and back, then closes and reopens to see a fresh
 * dialog on page one. The stats test writes figures into the game's arrays before the screen is
 * built, so its labels must show them.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import java.util.List;

/** Help's five pages from the menu, and the stats screen from the options. */
public class HelpAndStatsTest extends GameHarness {

    @Test
    public void HelpPagesTurnAndCloseAndHelpOpensAgain() throws Exception {
        SlotsGame game = Start();
        Tap(game.helpButton);
        Run(2000);
        assertEquals(1, game.helpPageID);
        assertFalse(game.prevHelpPage.IsActive());
        // Each Next tap moves one page. After page 5 Next must be inactive, which makes five the
        // last page.
        for (int page = 2; page <= 5; page++) {
            Tap(game.nextHelpPage);
            Run(1000);
            assertEquals(page, game.helpPageID);
        }
        assertFalse(game.nextHelpPage.IsActive());
        Tap(game.prevHelpPage);
        Run(1000);
        assertEquals(4, game.helpPageID);
        assertTrue(game.nextHelpPage.IsActive() && game.prevHelpPage.IsActive());
        Screenshot("help");

        // The old dialog is kept so that the test can check that closing removes it and that
        // reopening builds a new one.
        CSESlicedDialog rules = game.RulesDialog;
        Tap(game.closeHelp);
        Run(2000);
        assertFalse(SECore.IsChild(rules));
        Tap(game.helpButton);
        Run(2000);
        assertNotSame(rules, game.RulesDialog);
        assertEquals(1, game.helpPageID);
    }

    @Test
    public void StatsShowThePlayersFigures() throws Exception {
        SlotsGame game = Start();
        // These are set before the screen exists, so the captions must come from them: -3000 reads
        // -3,000.00, 1234.5 reads 1,234.50 and 12 stays 12.
        game.BankBalance[0] = -3000;
        game.GamesPlayed[0] = 12;
        game.LargestWin[0] = 1234.5f;
        Tap(game.optionsButton);
        Run(1000);
        Tap(game.ViewStats);
        Run(1500);
        Screenshot("stats");
        CSEDialog stats = game.StatsScreen;
        List<String> shown = Captions(stats);
        assertTrue(shown.toString(), shown.containsAll(List.of("-3,000.00", "2,000.00", "12", "1,234.50")));

        // The test has no field for Close, so the tap lands at offset (384, 532) from the dialog's
        // corner.
        Tap(stats.GetAbsX() + 285 + 99, stats.GetAbsY() + 489 + 43);   // its Close
        Run(1500);
        assertFalse(SECore.IsChild(stats));
    }
}
