/*
 * Tests of the three gambles on a spin's win: double up, roulette and blackjack. Each test starts
 * from Won, which plays a winning spin with short award pop-ups. It then opens a gamble by its
 * button and fixes the cards or the roulette number through the Gambles helpers. Taps at screen
 * coordinates choose the bets, and the test checks Winnings, Score, BankBalance and the counters.
 * After Restart it also checks the stats and history that were kept. The last test checks that the
 * gamble buttons are blocked after one gamble until the next win, and that opening is refused in
 * autoplay.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.Gambles;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import java.util.List;

/** The three gambles on a spin's Win, through their buttons (cards 0..51: suit = card / 13, hearts first). */
public class GambleTest extends GameHarness {

    @Test
    public void DoubleUpDoublesQuadruplesLosesAndStatsAndHistoryFollow() throws Exception {
        SlotsGame game = Won();
        float win = game.Winnings.value;
        assertTrue(win > 0);
        Tap(game.gambleButton);
        Run(500);
        Gambles.NextCards(game.DoubleUp, 12, 39, 14);     // king of hearts, ace of spades, 2 of diamonds
        // Red on the king of hearts doubles the win.
        Tap(166, 284);                                    // Red
        assertEquals(2 * win, game.Winnings.value, 0.01f);
        // A correct suit pays four times, so 2 × 4 = 8 times the first win.
        Tap(783, 497);                                    // Spades
        assertEquals(8 * win, game.Winnings.value, 0.01f);
        Screenshot("gamble");
        // Black on the 2 of diamonds loses the whole amount.
        Tap(847, 284);                                    // Black
        assertEquals(0f, game.Winnings.value, 0f);
        Run(3000);
        assertFalse(game.DoubleUpDialog.IsEnabled());
        assertTrue(game.GameTimer.IsEnabled());

        game = Restart();
        // The suits drawn were 0, 3 and 1 by card / 13. The history lists them newest first.
        assertEquals(List.of(1, 3, 0), Gambles.History(game.DoubleUp));
        Tap(game.optionsButton);
        Run(1000);
        Tap(game.ViewStats);
        Run(1500);
        List<String> shown = Captions(game.StatsScreen);
        // Each stat's value is the caption just after its label: 2 double ups won and 1 lost.
        assertEquals("2", shown.get(shown.indexOf(SECore.GET_STRING("stats_dblwon") + " :") + 1));
        assertEquals("1", shown.get(shown.indexOf(SECore.GET_STRING("stats_dbllost") + " :") + 1));
    }

    @Test
    public void RoulettePaysANumberAndOddTakesALosingColourAndWinShowsOnLeaving() throws Exception {
        SlotsGame game = Won();
        // Each chip is half the win, so the two chips below take all of it, leaving Winnings at 0.
        float chip = game.Winnings.value / 2;
        Tap(game.rouletteButton);
        Run(500);
        Tap(442, 330);                                    // a chip on 17
        Tap(202, 475);                                    // a chip on Red
        assertEquals(0f, game.Winnings.value, 0.01f);
        Screenshot("roulette");
        Tap(927, 280);                                    // Spin
        Gambles.Land(game.Roulette, 17);                  // black, odd
        // 17 pays 36 chips (35 to 1 plus the chip back), and Red loses on black 17.
        assertEquals(36 * chip, game.Winnings.value, 0.01f);
        Tap(562, 475);                                    // a chip on Odd
        Tap(927, 280);
        Gambles.Land(game.Roulette, 17);
        // One of the 36 chips goes on Odd, and odd 17 returns 2: 35 + 2 = 37 chips.
        assertEquals(37 * chip, game.Winnings.value, 0.01f);
        Screenshot("roulette-won");
        Tap(927, 380);                                    // Leave
        Run(3000);
        assertFalse(game.RouletteDialog.IsEnabled());
        // After leaving, the win counter shows the 37 chips won in roulette.
        assertEquals(37 * chip, game.WinningsCounter.GetCurrentValue(), 0.01f);
    }

    /**
     * Screen positions of the four blackjack buttons.
     */
    private static final float[] DEAL = {202, 690}, HIT = {402, 690}, STAND = {602, 690}, LEAVE = {882, 690};

    @Test
    public void BlackjackPaysTakesReturnsAndANegativeBalanceBorrows() throws Exception {
        SlotsGame game = Won();
        float stake = game.Winnings.value, bank = game.BankBalance[0];
        Tap(game.blackjackButton);
        Run(500);
        // Deal gives player, dealer, player, dealer: hearts 10, spades king, diamonds 6, diamonds
        // 5. The hit then draws the queen of spades.
        Gambles.NextCards(game.Blackjack, 9, 51, 31, 17, 50);  // 10+6 against K+5, then a queen: bust
        Tap(DEAL);
        Tap(HIT);
        assertEquals(0f, game.Winnings.value, 0.01f);
        game.Score[0].value = 5;
        // Cards 8 and 34 are nines and 51 and 19 are K and 7, so the player's 18 beats the
        // dealer's 17.
        Gambles.NextCards(game.Blackjack, 8, 51, 34, 19);      // 9+9 against K+7: the dealer stands
        Tap(DEAL);                                             // Win is spent: the Balance stakes
        // The stake comes from a balance of 5, leaving 5 − stake.
        assertEquals(5 - stake, game.Score[0].value, 0.01f);
        Tap(STAND);
        // A win returns twice the stake into Winnings.
        assertEquals(2 * stake, game.Winnings.value, 0.01f);
        Gambles.NextCards(game.Blackjack, 22, 38, 7, 43, 2);   // 10+8 against K+5, the dealer draws a 3: push
        Tap(DEAL);
        Tap(STAND);
        // A push returns the stake, so Winnings does not change.
        assertEquals(2 * stake, game.Winnings.value, 0.01f);
        Screenshot("blackjack");
        Tap(LEAVE);
        Run(3000);
        assertFalse(game.BlackjackDialog.IsEnabled());
        // After leaving, Score is set to ten bets. The "20.00" caption below means a bet of 2.
        assertEquals(10 * game.BetAmount[0], game.Score[0].value, 0.01f);
        // The bank pays those ten bets and also covers the stake − 5 that the balance was short.
        assertEquals(bank - 10 * game.BetAmount[0] - (stake - 5), game.BankBalance[0], 0.01f);
        assertEquals("20.00", Caption(game.ScoreLabel));
    }

    /** The game screen after a winning spin; award pop-ups pass quickly (they are not what is tested here). */
    private SlotsGame Won() {
        SlotsGame game = Play();
        CSEAchievements.SetOnScreenTime(100);
        WinningSpin(game);
        return game;
    }

    /**
     * Taps the {x, y} pair of one of the button positions above.
     */
    private void Tap(float[] xy) {
        Tap(xy[0], xy[1]);
    }

    @Test
    public void GamblesStayOffAfterOneUntilAWinAndAreRefusedInAutoplay() throws Exception {
        SlotsGame game = Won();
        Tap(game.gambleButton);
        Run(500);
        // Card 0 is the ace of hearts, so a Black guess loses.
        Gambles.NextCards(game.DoubleUp, 0);
        Tap(847, 284);                                    // Black on a heart: lost
        Run(3000);
        CSEButton[] buttons = {game.gambleButton, game.rouletteButton, game.blackjackButton};
        for (CSEButton b : buttons) {
            // After one gamble every gamble button is inactive, and tapping it opens no dialog.
            assertFalse(b.IsActive());
            Tap(b);
        }
        assertFalse(game.DoubleUpDialog.IsEnabled() || game.RouletteDialog.IsEnabled() || game.BlackjackDialog.IsEnabled());

        // The next win comes from autoplay, which makes the buttons active again.
        WinningSpin(game, game.autoplayButton);
        // Waits up to ten seconds for the gamble buttons to come back.
        for (int i = 0; i < 100 && !game.gambleButton.IsActive(); i++) Run(100);
        assertTrue(game.AutoPlay);
        for (CSEButton b : buttons) {
            assertTrue(b.IsActive());
            // In autoplay a press on an active button still opens no gamble.
            Press(b);
        }
        assertFalse(game.DoubleUpDialog.IsEnabled() || game.RouletteDialog.IsEnabled() || game.BlackjackDialog.IsEnabled());
    }
}
