package com.zalravik.SpinEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reel set's own rules, on a bare reel set with small callbacks: pay by lines and scatters, strips, spin events. */
@RunWith(RobolectricTestRunner.class)
public class ReelRulesTest {
    /**
     * Ids follow the order of the AddSymbol calls in Reels.
     */
    static final int A = 0, B = 1, W = 2, S = 3;   // two plain symbols, the wild, the scatter
    final StringBuilder log = new StringBuilder();
    int scatterFeatureCount;

    /** Pays 100 * symbol + count from 3 of a kind (scatters from 2), so each answer names what was paid. */
    SECore.CSESymbolEvent Pay(final int symbol, final int least) {
        return new SECore.CSESymbolEvent() {
            public boolean Process(int count, SECore.FloatPtr win) {
                // The win is set even when the count falls short; the return value decides whether
                // it pays. 4 A pay 4, 4 B pay 104.
                win.value = 100 * symbol + count;
                return count >= least;
            }
        };
    }

    CSEReelSet Reels(int reels) {
        final CSEReelSet rs = new CSEReelSet();
        rs.SetBounds(0, 0, 100 * reels, 300);
        // The fourth argument (8, 8, 6, 2) is the most times a symbol may appear on a strip, as
        // the strips test checks.
        rs.AddSymbol(null, 0, 0, 8, Pay(A, 3));
        rs.AddSymbol(null, 0, 0, 8, Pay(B, 3));
        rs.AddSymbol(null, 0, 0, 6, Pay(W, 3), null, false, true, 1, null, 0.125f, true);
        rs.AddSymbol(null, 0, 0, 2, Pay(S, 2), new SECore.CSESymbolEvent() {
            public boolean Process(int count, SECore.FloatPtr win) {
                scatterFeatureCount = count;
                return false;
            }
        }, true);
        rs.SetReelCount(reels);
        rs.SetVisibleSymbols(3);
        // 20 items a strip; the strips test reads positions 0..19.
        rs.SetReelHeight(20);
        rs.SetSpinSpeed(50);   // half a symbol a frame
        return rs;
    }

    /** Spins every reel n symbols, having set what lands (rows[row][reel]), and lets it land. */
    static void SpinTo(CSEReelSet rs, int n, int[][] rows) {
        for (int i = 0; i < rs.GetReelCount(); i++) {
            // Spinning n lands item n + j on row j, so the rows are written there.
            for (int j = 0; j < 3; j++)
                rs.SetReelItem(i, n + j, rows[j][i]);
            rs.Spin(i, n);
        }
        // The 100-frame cap stops a reel that never lands from hanging the test.
        for (int t = 0; t < 100 && rs.Running(); t++)
            rs.Tick(SECore.FRAME_DELAY);
    }

    @Test
    public void LinesPayRunsFromTheFirstReelWithWildsAndScattersPayAnywhere() {
        final CSEReelSet rs = Reels(5);
        final int[] updates = {0};
        rs.SetPaylineUpdater(new SECore.CSEEvent() {
            public void Process() {
                updates[0]++;
                // Positions number rows of five: 1..5 top, 6..10 middle, 11..15 bottom. So 1, 7,
                // 13, 9, 5 dips to the bottom row and back.
                rs.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 5);
                rs.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 9, 10);
                rs.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 15);
                rs.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 9, 5);
            }
        });
        assertEquals(1, updates[0]);   // at once: the game reads what its updater sets before any frame
        SpinTo(rs, 5, new int[][] {{W, W, A, A, S}, {B, B, A, B, B}, {S, A, B, S, A}});
        // Spinning does not call the updater again.
        assertEquals(1, updates[0]);
        CSEReelSet.PaylineInfo top = rs.GetPaylineInfo(0), middle = rs.GetPaylineInfo(1),
                bottom = rs.GetPaylineInfo(2), dip = rs.GetPaylineInfo(3);
        assertTrue(top.Active);   // wilds stand in for A: 4 A, cut by the scatter
        assertEquals(100 * A + 4, top.PayAmount, 0f);
        assertFalse(middle.Active);   // B B broken by A
        assertEquals(0f, middle.PayAmount, 0f);
        assertFalse(bottom.Active);   // a scatter starts no line
        assertTrue(dip.Active);   // W B B B S: 4 B
        assertEquals(100 * B + 4, dip.PayAmount, 0f);
        assertEquals(100 * S + 3, rs.GetSymbolPayInfo(S), 0f);   // 3 scatters on no common line
        assertEquals(3, scatterFeatureCount);

        rs.SetReelCount(5);   // a reel-count change clears the lines; the updater adds them again when needed
        // 4, not 8: the old lines are gone before the updater adds its four again.
        assertEquals(4, rs.GetPaylineCount());
        assertEquals(2, updates[0]);
    }

    @Test
    public void StripsKeepEachSymbolWithinItsMostShowsAndScattersApart() {
        CSEReelSet rs = Reels(5);
        // Scatters at least 4 positions apart on a strip, as checked below.
        rs.SetSafetyLimit(4);
        rs.RandomizeReels();
        int[] most = {8, 8, 6, 2};
        for (int i = 0; i < 5; i++) {
            int[] count = new int[4];
            // Starting far below 0 lets the first scatter pass the spacing check.
            int last = -100;
            for (int k = 0; k < 20; k++) {
                int s = rs.GetSymbolID(i, k);
                count[s]++;
                if (s == S) {
                    assertTrue(k - last >= 4);
                    last = k;
                }
            }
            for (int s = 0; s < 4; s++)
                assertTrue(count[s] <= most[s]);
        }
        int[] window = {rs.GetSymbolID(0, 0), rs.GetSymbolID(0, 1), rs.GetSymbolID(0, 2)};
        rs.SetSymbolMaxShows(S, 0);
        rs.SetSymbolMaxShows(W, 0);
        // With most shows 0 for W and S, the new items outside rows 0..2 hold only A and B.
        rs.RandomizeReelsBack();   // new strips around the window, which stays
        for (int j = 0; j < 3; j++)
            assertEquals(window[j], rs.GetSymbolID(0, j));
        for (int k = 3; k < 20; k++)
            assertTrue(rs.GetSymbolID(0, k) < W);
    }

    @Test
    public void ReelsLandInTurnWithTheirEventsThenTheSpinEnds() {
        final CSEReelSet rs = Reels(3);
        rs.SetOnReelLand(new SECore.CSEReelEvent() {
            public void Process(int reel) {
                log.append(" land").append(reel).append(rs.GetRemainingSpin(reel) == 0 ? "" : "?");
            }
        });
        rs.SetOnSymbolLand(new SECore.CSEEvent() {
            public void Process() { log.append(" symbol"); }
        });
        rs.SetOnReelSpinEnd(new SECore.CSEReelEvent() {
            public void Process(int reel) { log.append(" end").append(reel); }
        });
        rs.SetOnSpinEnd(new SECore.CSEEvent() {
            public void Process() { log.append(" spin-end"); }
        });
        rs.SetBouncebackSpeed(100);   // the bounce back settles within a frame
        // Reel 2 gets 12 now and 2 more later, so it ends 14 on.
        int[] n = {4, 8, 12 + 2}, before = new int[3];
        for (int i = 0; i < 3; i++) {
            // Item n + 1 is the one that should end on row 1.
            before[i] = rs.GetSymbolID(i, n[i] + 1);
            rs.Spin(i, 4 + 4 * i);
        }
        // One frame first, so reel 2 is already spinning when more spin is added.
        rs.Tick(SECore.FRAME_DELAY);
        rs.Spin(2, 2);   // more spin on a spinning reel
        assertTrue(rs.Spinning());
        for (int t = 0; t < 100 && rs.Running(); t++)
            rs.Tick(SECore.FRAME_DELAY);
        // Each reel lands, shows its symbol and ends before the next reel; the spin ends last.
        assertEquals(" land0 symbol end0 land1 symbol end1 land2 symbol end2 spin-end", log.toString());
        for (int i = 0; i < 3; i++)
            assertEquals(before[i], rs.GetSymbolID(i, 1));   // row j shows former item n + j

        log.setLength(0);
        for (int i = 0; i < 3; i++)
            rs.Spin(i, 30);
        rs.Tick(SECore.FRAME_DELAY);
        rs.Terminate(true);   // quick stop: about one symbol of run-out left
        for (int i = 0; i < 3; i++)
            assertTrue(rs.GetRemainingSpin(i) <= 2 * rs.GetSymbolHeight());
        rs.Terminate();   // lands at once, with every event
        assertFalse(rs.Running());
        assertEquals(" land0 symbol end0 land1 symbol end1 land2 symbol end2 spin-end", log.toString());
    }
}
