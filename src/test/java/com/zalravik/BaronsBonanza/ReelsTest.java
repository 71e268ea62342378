/*
 * Plays the base game by forcing where the reels land: each spin is pressed, then its strips are
 * rewritten before they stop. The tests cover the bet taken at the spin, pays and their counting,
 * the bank refill, wild overlays, every payline layout and reel mode, the bet limits, autoplay,
 * payline tabs and the pay table. Screen checks read pixels from the renderer's buffer after
 * ForceDraw.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

import org.junit.Test;

import java.util.Arrays;

/** The base game on the game screen: spinning and pay, layouts, bet, autoplay, payline tabs and the pay table. */
public class ReelsTest extends ReelsHarness {
    /** 5x3, rows top to bottom: a top line of 9s and a middle line of 7s pay; the bottom row and the rest lose. */
    static final int[][] TWO_LINES = {{9, 9, 9, 9, 9}, {7, 7, 7, 7, 7}, {0, 1, 2, 3, 4}};
    /**
     * The whole grid is symbol 0 up to 6x4, so every payline of any layout reads symbol 0 on every
     * reel.
     */
    static final int[][] ALL_ZERO = new int[4][6];

    /**
     * Adds the red, green and blue bytes of a rendered pixel, giving 0 to 765. Alpha is ignored.
     */
    static int Luma(int x, int y) {
        int c = TRenderer.GetInstance().GetBuffer().getPixel(x, y);
        return ((c >> 16) & 255) + ((c >> 8) & 255) + (c & 255);
    }

    @Test
    public void SpinTakesTheBetPaysTheLinesAndBanksTheWinAtTheNextSpin() throws Exception {
        SlotsGame game = Play();
        CSEReelSet reels = game.reelSet1;
        float bet = game.BetAmount[0], score = game.Score[0].value;
        // The bet is taken when Spin is pressed, before any reel lands. The label shows the new
        // score with US grouping and two decimals.
        SpinTo(game, TWO_LINES);
        assertEquals(score - bet, game.Score[0].value, 1e-3);
        assertEquals(String.format(java.util.Locale.US, "%,.2f", score - bet), Caption(game.ScoreLabel));
        Run(1500);
        Screenshot("reels-spinning");
        // At 1.5 seconds the first reel has stopped while the fifth still runs, so the reels do
        // not stop together.
        assertEquals(0f, reels.GetRemainingSpin(0), 0f);
        assertTrue(reels.GetRemainingSpin(4) > 0);

        Settle(game);
        float win = Pay(game, 9, 5) + Pay(game, 7, 5);
        assertTrue(win > 0);
        assertEquals(win, game.Winnings.value, 1e-4);
        // Paylines 0 and 4 win: the top row of 9s and the middle row of 7s.
        assertEquals(Arrays.asList(0, 4), game.validPaylines.get(reels));
        // The counter climbs to the win over about a second rather than jumping to it.
        assertTrue(game.WinningsCounter.GetCurrentValue() < win);
        Run(1000);
        assertEquals(win, game.WinningsCounter.GetCurrentValue(), 1e-4);
        Screenshot("reels-win-line");
        Run(4000);
        assertEquals(1, (int) game.currentPayline.get(reels));
        float tab4 = 1, tab1 = 1;   // the second winning line is line 4: its tab flashes, tab 1 stays lit
        // Taking the lowest alpha over 20 frames catches the flash whatever its phase.
        for (int t = 0; t < 20; t++, Run(SECore.FRAME_DELAY)) {
            tab4 = Math.min(tab4, game.PaylineButtons[4].GetAlpha());
            tab1 = Math.min(tab1, game.PaylineButtons[1].GetAlpha());
        }
        assertTrue(tab4 < 1);
        assertEquals(1f, tab1, 0f);

        score = game.Score[0].value;
        SpinTo(game, LOSE);
        // The earlier win is banked as the next spin starts, so the score gains the win and loses
        // the bet at once.
        assertEquals(score + win - bet, game.Score[0].value, 1e-3);
        Run(300);
        // A second press 300 ms into the spin takes no bet. The reels rest 500 ms later, well
        // before the 1.5 s at which the fifth reel was still running above.
        Press(game.spinButton);
        Land(game, reels, LOSE);
        assertEquals(score + win - bet, game.Score[0].value, 1e-3);
        Run(500);
        assertFalse(reels.Running());
        assertEquals(0f, game.Winnings.value, 0f);

        // With the score below the bet, the spin draws ten bets from the bank: at bet 2 the score
        // becomes 1 - 2 + 20 = 19 and the bank drops by 20.
        game.Score[0].value = 1;
        float bank = game.BankBalance[0];
        SpinTo(game, LOSE);
        assertEquals(1 - bet + 10 * bet, game.Score[0].value, 1e-3);
        assertEquals(bank - 10 * bet, game.BankBalance[0], 1e-3);
    }

    /**
     * Counts the overlays whose cell holds symbol 8, the symbol that the wild test lands side by
     * side.
     */
    static int WildOverlays(CSEReelSet reels) {
        int wild = 0;
        TPoint pos = new TPoint();
        for (int i = 0; i < reels.GetOverlayCount(); i++) {
            reels.GetOverlayLocation(i, pos);
            if (reels.GetSymbolID(pos.x, pos.y) == 8)
                wild++;
        }
        return wild;
    }

    @Test
    public void WildOverlaysSideBySideAreAllDeleted() {
        SlotsGame game = Play();
        SpinTo(game, new int[][] {{8, 8, 0, 1, 2}, {0, 4, 10, 11, 12}, {1, 6, 11, 12, 13}});
        Settle(game);
        assertTrue(WildOverlays(game.reelSet1) > 1);
        game.DeleteWildcardOverlays(game.reelSet1);
        assertEquals(0, WildOverlays(game.reelSet1));
    }

    @Test
    public void LayoutsPayTheTableOn25And50LinesInEveryMode() {
        SlotsGame game = Play();
        // This unlocks the first 30 achievements, so the 6x4 mode, locked below 30, can be set.
        for (int i = 0; i < 30; i++)
            CSEAchievements.SetAchievementState(i, true);
        float bet = game.BetAmount[0];
        for (int lines : new int[] {25, 50}) {
            game.ActivePaylines[0] = lines;
            if (lines == 25) game.Enable25Paylines(); else game.Enable50Paylines();
            for (int mode : new int[] {5, 6, 7}) {
                if (mode == 5) game.Set5Reels(); else if (mode == 6) game.Set6Reels(); else game.Set6x4();
                String at = lines + " lines, mode " + mode;
                assertEquals(at, lines, game.reelSet1.GetPaylineCount());
                SpinTo(game, ALL_ZERO);
                Settle(game);
                int reels = game.reelSet1.GetReelCount();
                // The all-zero grid must pay the bet times the table entry for symbol 0 across all
                // reels: with 5 reels this is SymbolPayouts[PayLevel][0][4].
                assertEquals(at, bet * ItemSize.SymbolPayouts[ItemSize.PayLevel][0][reels - 1], game.Winnings.value, 1e-3);
                SpinTo(game, LOSE);
                Settle(game);
                assertEquals(at, 0f, game.Winnings.value, 0f);
            }
        }
    }

    @Test
    public void BetButtonsStepThroughTheBetTableWithinItsLimits() throws Exception {
        SlotsGame game = Play();
        // binarySearch gives the current bet's index in the sorted table. Stepping up to index 12
        // must reach 300.00, and stepping back to index 0 must reach 1.
        int k = Arrays.binarySearch(ItemSize.betValues, game.BetAmount[0]);
        for (; k < 12; k++) {
            Tap(game.betUpButton);
            assertEquals(ItemSize.betValues[k + 1], game.BetAmount[0], 0f);
        }
        assertEquals("300.00", Caption(game.BetLabel));
        assertFalse(game.betUpButton.IsActive());
        // A tap on the inactive button at either limit must leave the bet unchanged.
        Tap(game.betUpButton);
        assertEquals(300f, game.BetAmount[0], 0f);
        for (; k > 0; k--) {
            Tap(game.betDownButton);
            assertEquals(ItemSize.betValues[k - 1], game.BetAmount[0], 0f);
        }
        assertFalse(game.betDownButton.IsActive());
        Tap(game.betDownButton);
        assertEquals(1f, game.BetAmount[0], 0f);
    }

    @Test
    public void AutoplayKeepsSpinningUntilPressedAgain() {
        SlotsGame game = Play();
        long played = game.GamesPlayed[0];
        Press(game.autoplayButton);
        assertTrue(game.AutoPlay);
        Land(game, game.reelSet1, LOSE);
        // Each time GamesPlayed rises, a losing landing is forced on the new spin. Over 1000
        // frames, autoplay must start at least three games by itself.
        for (int t = 0; t < 1000; t++) {
            long before = game.GamesPlayed[0];
            Run(SECore.FRAME_DELAY);
            if (game.GamesPlayed[0] != before)
                Land(game, game.reelSet1, LOSE);
        }
        assertTrue(game.GamesPlayed[0] >= played + 3);
        Tap(game.autoplayButton);
        assertFalse(game.AutoPlay);
        // Once autoplay is off and the reels have settled, five seconds must pass without a new
        // game.
        Settle(game);
        played = game.GamesPlayed[0];
        Run(5000);
        assertEquals(played, game.GamesPlayed[0]);
    }

    @Test
    public void APaylineTabLightsItsLineWhenIdle() throws Exception {
        SlotsGame game = Play();
        SpinTo(game, LOSE);
        Settle(game);
        Run(500);
        SECore.ForceDraw();
        // Takes the brightness at a top-row point and a middle-row point before any tab is
        // touched.
        int top = Luma(60, 100), middle = Luma(60, 280);
        Tap(20, 415);   // tab "5": payline 4, the middle row
        SECore.ForceDraw();
        Screenshot("reels-payline-tab");
        assertTrue(Luma(60, 100) < top * 0.6);
        assertEquals(middle, Luma(60, 280));
    }

    @Test
    public void PaysShowsThePaytableForTheCurrentBet() throws Exception {
        SlotsGame game = Play();
        Tap(game.paysButton);
        Run(1500);
        assertTrue(game.PaytableDialog.IsEnabled());
        Screenshot("reels-paytable");
        // The buffer is copied because the renderer draws into the same buffer again later.
        Bitmap atBet2 = TRenderer.GetInstance().GetBuffer().copy(Bitmap.Config.ARGB_8888, false);
        float score = game.Score[0].value;
        // Tapping Spin while the pay table is open must take no bet.
        Tap(game.spinButton);
        assertEquals(score, game.Score[0].value, 0f);

        Tap(550, 733);   // the paytable's close button
        Run(1500);
        assertFalse(game.PaytableDialog.IsEnabled());
        Tap(game.betUpButton);
        Tap(game.paysButton);
        Run(1500);
        SECore.ForceDraw();
        Bitmap now = TRenderer.GetInstance().GetBuffer();
        int changed = 0;   // the amounts beside symbol 0 (SetSymbol(0, 714, 173), text box to its right)
        for (int x = 864; x < 1014; x++)
            for (int y = 173; y < 323; y++)
                if (now.getPixel(x, y) != atBet2.getPixel(x, y))
                    changed++;
        // After the bet rises, more than 100 pixels of the amounts region must differ from the
        // capture at the old bet.
        assertTrue(changed > 100);
    }
}
