package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;

/** Reel helpers for the reels' and the features' tests: forced landings and spins from the game screen. */
public abstract class ReelsHarness extends GameHarness {
    /** Up to 6x4: no line can run past its first reel (reels 0 and 1 share no symbol; no wild or scatter). */
    static final int[][] LOSE = {{0, 4, 10, 11, 12, 13}, {1, 6, 11, 12, 13, 10}, {2, 7, 12, 13, 10, 11}, {3, 9, 13, 10, 11, 12}};

    /** Lets game time pass frame by frame until done holds (at most maxMs). */
    void RunUntil(java.util.function.BooleanSupplier done, long maxMs) {
        // Steps one frame at a time, so the condition is checked every frame, for at most maxMs.
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += SECore.FRAME_DELAY)
            Run(SECore.FRAME_DELAY);
    }

    /** Makes a spinning reel set of the game land on rows (rows[row][reel]), whole 10-symbol extensions too,
     *  and lays the scatter and wild overlays anew over its strips, as SpinClick does before spinning. */
    static void Land(SlotsGame game, CSEReelSet reels, int[][] rows) {
        for (int i = 0; i < reels.GetReelCount(); i++) {
            // The first strip index still to scroll in: remaining spin over symbol height, rounded
            // up. For example, 250 px left with 100 px symbols gives 3.
            int n = (int) Math.ceil(reels.GetRemainingSpin(i) / reels.GetSymbolHeight());
            // Offsets 0, 10, 20 and 30 cover four 10-symbol extensions, so the rows land on
            // whichever one the reel stops on.
            for (int m = 0; m < 40; m += 10)
                for (int j = 0; j < reels.GetVisibleSymbols(); j++)
                    reels.SetReelItem(i, n + m + j, rows[j][i]);
        }
        // The overlays were laid over the old symbols, so they are removed and laid again over the
        // new ones.
        reels.DeleteAllOverlays();
        game.AddScatterUnderlays(reels);
        game.AddWildcardOverlays(false, reels);
    }

    /** Lets the reels come to rest (at most 10 s). */
    void Settle(SlotsGame game) {
        RunUntil(() -> !game.reelSet1.Running(), 10000);
    }

    /** Taps Spin once the game takes it (an award pop-up holds spins back) and makes the reels land on rows. */
    void SpinTo(SlotsGame game, int[][] rows) {
        // At most 10 presses. Each waits up to 30 s for a pop-up to clear and Spin to turn on.
        for (int tries = 0; tries < 10 && !game.reelSet1.Spinning(); tries++) {
            RunUntil(() -> !CSEAchievements.IsDialogShowing() && game.spinButton.IsActive(), 30000);
            Press(game.spinButton);
        }
        Land(game, game.reelSet1, rows);
    }

    /**
     * The payout for count of symbol on one line, at the current bet, as the game computes it.
     */
    static float Pay(SlotsGame game, int symbol, int count) {
        SECore.FloatPtr win = new SECore.FloatPtr();
        game.GetSymbolPayout(symbol, count, win);
        return win.value;
    }
}
