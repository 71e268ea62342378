package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/** The features on the game screen: free games with flying barons, the Panda mine game and MaxiCash. */
public class FeatureTest extends ReelsHarness {
    static final int S = 5, J = 14;   // scatter, jackpot symbol
    /**
     * Each row lists reels 0..4 of reelSet1. The four scatters fall on reels 0, 1, 3 and 4.
     */
    static final int[][] FOUR_SCATTERS = {{S, 4, 10, S, 12}, {1, S, 11, 12, S}, {2, 7, 12, 13, 10}};
    /**
     * Three scatters, on reels 0, 2 and 4.
     */
    static final int[][] THREE_SCATTERS = {{S, 4, 10, 11, S}, {1, 6, S, 12, 13}, {2, 7, 12, 13, 10}};
    /**
     * The same places as THREE_SCATTERS, with the jackpot symbol.
     */
    static final int[][] THREE_JACKPOTS = {{J, 4, 10, 11, J}, {1, 6, J, 12, 13}, {2, 7, 12, 13, 10}};
    /**
     * Copies taken before a test changes the shared static odds. They are copied back after each
     * test.
     */
    final float[] baronOdds = ItemSize.BARON_ODDS.clone(), zeppelinOdds = ItemSize.ZEPPELIN_ODDS.clone();

    @After
    public void RestoreOdds() {
        System.arraycopy(baronOdds, 0, ItemSize.BARON_ODDS, 0, baronOdds.length);
        System.arraycopy(zeppelinOdds, 0, ItemSize.ZEPPELIN_ODDS, 0, zeppelinOdds.length);
        JackpotWeb.JackpotProcessed();
    }

    /** Waits for the next feature spin to start and makes reelSet1 land on rows, the other reel sets on a loss. */
    void NextFeatureSpin(SlotsGame game, int[][] rows) {
        // Allows up to 60 s of frames for the next automatic spin.
        RunUntil(() -> game.reelSet1.Spinning(), 60000);
        Land(game, game.reelSet1, rows);
        for (CSEReelSet reels : new CSEReelSet[] {game.reelSet2, game.reelSet3, game.reelSet4})
            if (reels != null)
                Land(game, reels, LOSE);
    }

    /** Lands scatters from the game screen and waits through the intro until the free games run. */
    void StartFreeGames(SlotsGame game, int[][] scatters) throws Exception {
        SpinTo(game, scatters);
        Settle(game);
        RunUntil(() -> game.featureDialog != null, 2000);
        Run(300);
        Screenshot("feature-intro");
        // The intro is over once the feature is active and its dialog is disabled.
        RunUntil(() -> game.FeatureActive && !game.featureDialog.IsEnabled(), 10000);
        // Ten free games to start, with autoplay on.
        assertEquals(10f, game.RemainingSpins, 0f);
        assertTrue(game.AutoPlay);
    }

    @Test
    public void ScattersStartTheFreeGamesWithBaronsExtraGamesAndTheFeatureTotal() throws Exception {
        SlotsGame game = Play();
        ItemSize.BARON_ODDS[ItemSize.PayLevel] = 200;   // every launch roll succeeds, on 4 reel sets too
        // With zeppelin odds at 0 no zeppelins come.
        ItemSize.ZEPPELIN_ODDS[ItemSize.PayLevel] = 0;
        StartFreeGames(game, FOUR_SCATTERS);
        // Four scatters bring in three more reel sets.
        assertTrue(game.MultiReelsets);
        for (CSEReelSet reels : new CSEReelSet[] {game.reelSet2, game.reelSet3, game.reelSet4})
            assertTrue(SECore.IsChild(reels));

        NextFeatureSpin(game, THREE_SCATTERS);
        Land(game, game.reelSet2, ReelsTest.TWO_LINES);   // set 2 pays reelSet1's lines 0 and 4
        // One spin used: 9 left.
        assertEquals(9f, game.RemainingSpins, 0f);
        // Waits until the first baron lies wholly inside the 1024-wide screen, so the tap lands on
        // it.
        RunUntil(() -> game.flyingLadies[0] != null && game.flyingLadies[0].GetAbsX() > 0
                && game.flyingLadies[0].GetAbsX() + game.flyingLadies[0].GetWindowWidth() < 1024, 5000);
        Screenshot("feature-barons");
        float total = game.baronsBonusTotal, bonus = game.BaronsBonus.GetCurrentValue();
        assertTrue(bonus > 0);
        Tap(game.flyingLadies[0]);
        assertNull(game.flyingLadies[0]);
        // The tap adds the bonus shown at that moment to the feature total.
        assertEquals(total + bonus, game.baronsBonusTotal, 1e-3);
        RunUntil(() -> !game.reelSet1.Running() && !game.reelSet2.Running(), 10000);
        assertEquals(Arrays.asList(0, 4), game.validPaylines.get(game.reelSet2));
        assertTrue(game.FeatureWins.get(game.reelSet2).GetTargetValue() > 0);
        assertEquals(0f, game.FeatureWins.get(game.reelSet3).GetTargetValue(), 0f);
        // Three scatters again add this level's scatter bonus to the 9 left.
        assertEquals(9 + ItemSize.scatterBonus[ItemSize.PayLevel][0], game.TargetSpins);
        RunUntil(() -> game.TargetSpins < 0, 10000);
        // 12 = 9 + 3. The count runs as a float, hence the 0.05 tolerance.
        assertEquals(12f, game.RemainingSpins, 0.05f);

        game.RemainingSpins = 1;   // as after the other free games
        NextFeatureSpin(game, LOSE);
        RunUntil(() -> !game.reelSet1.Running() && !game.reelSet4.Running() && game.flyingLadiesBack == null, 10000);
        // Current winnings plus the accumulator and the barons' total, taken before the final
        // count-up.
        float expected = game.Winnings.value + game.AccumulatorBonus.GetCurrentValue() + game.baronsBonusTotal;
        RunUntil(() -> game.AccumulatorBonus == null, 30000);
        assertFalse(game.FeatureActive);
        // The end of the feature removes the extra reel sets.
        assertNull(game.reelSet2);
        assertEquals(expected, game.Winnings.value, 1e-3);
        Run(1000);
        Screenshot("feature-total");
    }

    /** Lands 3 jackpot symbols on the next free game, waits for the mine game, dismisses its rules and sets the mines. */
    void OpenMineGame(SlotsGame game) {
        NextFeatureSpin(game, THREE_JACKPOTS);
        RunUntil(() -> !game.reelSet1.Running(), 10000);
        assertTrue(game.ActivateJackpot);
        RunUntil(() -> game.canSelectMine, 30000);
        assertTrue(SECore.IsChild(game.jackpotBubbles[0]));
        Run(1000);
        Tap(game.jackpotHelp);   // the first games show the rules; a tap dismisses them
        Run(1000);
        Arrays.fill(game.mineContents, 0);   // explosions but for two letters and two cash mines
        game.mineContents[10] = -1;
        game.mineContents[20] = -2;
        game.mineContents[30] = 1;
        game.mineContents[50] = 2;
    }

    @Test
    public void JackpotSymbolsInTheFreeGamesOpenTheMineGame() throws Exception {
        SlotsGame game = Play();
        ItemSize.BARON_ODDS[ItemSize.PayLevel] = 0;
        StartFreeGames(game, THREE_SCATTERS);
        Press(game.optsButton);
        assertFalse(game.Play5Reel.IsEnabled() || game.Play6Reel.IsEnabled() || game.Play6x4.IsEnabled());   // no layout change mid-feature
        Run(1000);
        Tap(game.CloseOptions);
        // Waits for the options screen to close before the mine game.
        RunUntil(() -> game.OptionsScreen == null, 3000);
        OpenMineGame(game);
        float won = game.Winnings.value, panda = game.PandaJackpot;
        for (int mine : new int[] {10, 30}) {
            Tap(game.jackpotMines[mine]);
            RunUntil(() -> game.canSelectMine, 5000);
        }
        // 1000 after one letter mine and the first cash mine.
        assertEquals(1000f, game.jackpotBonus, 0f);
        Screenshot("mine-game");
        Tap(game.jackpotMines[50]);   // the last cash mine ends the game: bonus and Panda jackpot won
        RunUntil(() -> game.Winnings.value != won, 8000);
        // The bonus, now 3000 after the last cash mine, plus the Panda jackpot.
        assertEquals(won + 3000 + panda, game.Winnings.value, 1e-2);
        Run(1000);
        Screenshot("mine-game-won");

        // A second mine game in the same feature, with its mines set again.
        OpenMineGame(game);
        float before = game.Winnings.value;
        Tap(game.jackpotMines[0]);   // an explosion ends it with nothing won
        RunUntil(() -> game.GameTimer.IsEnabled(), 15000);
        assertFalse(game.canSelectMine);
        assertEquals(before, game.Winnings.value, 0f);
    }

    @Test
    public void AMaxiCashRollOpensMaxiCashAndItsJackpotIsWon() throws Exception {
        SlotsGame game = Play();
        game.playMaxiCash[0] = true;
        // awardJackpot is private and static. Reflection fixes the roll's outcome.
        java.lang.reflect.Field roll = JackpotWeb.class.getDeclaredField("awardJackpot");
        roll.setAccessible(true);
        roll.setInt(null, 1);   // the offline roll's outcome: the first jackpot
        // Waits until the sixth button is active, ready for picks.
        RunUntil(() -> game.maxiCashReelset != null && game.maxiCashButtons[5].IsActive(), 10000);
        Screenshot("maxicash");
        for (int i = 0; i < 3; i++)
            Tap(game.maxiCashButtons[i]);
        float won = game.Winnings.value, jackpot = game.jackpot1.GetTargetValue();
        RunUntil(() -> game.Winnings.value != won, 45000);   // the other reels stop after 30 s idle
        assertEquals(won + jackpot, game.Winnings.value, 1e-2);
        int coins = 0;
        // Row 1 of the six reels must hold three jackpot coins.
        for (int i = 0; i < 6; i++)
            if (game.maxiCashReelset.GetSymbolID(i, 1) == game.winJackpot)
                coins++;
        assertEquals(3, coins);
        Screenshot("maxicash-won");
    }
}
