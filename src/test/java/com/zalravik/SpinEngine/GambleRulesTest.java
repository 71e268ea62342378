/*
 * Checks the gambles' rules through static helpers, with no engine or activity running. It covers
 * double-up payouts and card colours, roulette payouts by spot, and blackjack totals, the dealer
 * rule, outcomes, returns and a 52-card draw. The last test writes a double-up and a roulette
 * history to one stream and reads them back in the same order. Each loader must therefore consume
 * exactly its own bytes for the trailing long to line up.
 */
package com.zalravik.SpinEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The gambles' rules: double-up and roulette odds, blackjack totals, dealer and outcomes, saved histories. */
public class GambleRulesTest {

    @Test
    public void DoubleUpPaysTwiceForAColourFourTimesForASuitNothingForAMiss() {
        // On a 10 stake, a hit with the second flag false doubles the stake and a hit with it true
        // quadruples it; a false third flag pays nothing.
        assertEquals(20f, CSEDouble.Payout(10, false, true), 0f);
        assertEquals(40f, CSEDouble.Payout(10, true, true), 0f);
        assertEquals(0f, CSEDouble.Payout(10, true, false), 0f);
        assertEquals(CSEDouble.kRed, CSEDouble.ColorOf(CSEDouble.kDiamonds));
        assertEquals(CSEDouble.kBlack, CSEDouble.ColorOf(CSEDouble.kClubs));
    }

    @Test
    public void RoulettePaysANumberAt35ToOneColourAndParityEvenMoneyAndZeroOnlyOnItsNumber() {
        int red = CSERealRoulette.SPOT_RED, black = CSERealRoulette.SPOT_BLACK;
        int odd = CSERealRoulette.SPOT_ODD, even = CSERealRoulette.SPOT_EVEN;
        // Payout returns the stake plus winnings, so a straight-up hit gives 36 for 1: 35 to one
        // plus the stake.
        assertEquals(36f, CSERealRoulette.Payout(17, 17, 1), 0f);
        assertEquals(0f, CSERealRoulette.Payout(18, 17, 1), 0f);
        // 17 is black and odd, 19 red and 36 even, so each even-money hit returns 2 for 1.
        assertEquals(2f, CSERealRoulette.Payout(black, 17, 1), 0f);
        assertEquals(0f, CSERealRoulette.Payout(red, 17, 1), 0f);
        assertEquals(2f, CSERealRoulette.Payout(red, 19, 1), 0f);
        assertEquals(2f, CSERealRoulette.Payout(odd, 17, 1), 0f);
        assertEquals(2f, CSERealRoulette.Payout(even, 36, 1), 0f);
        assertEquals(36f, CSERealRoulette.Payout(0, 0, 1), 0f);
        // Zero loses every outside bet and is coloured green.
        for (int spot : new int[] {red, black, odd, even}) assertEquals(0f, CSERealRoulette.Payout(spot, 0, 1), 0f);
        assertEquals(CSERealRoulette.kGreen, CSERealRoulette.ColorOf(0));
    }

    @Test
    public void BlackjackCountsAcesBustsDealerStandsOnSeventeenAndSettles() {
        // Cards run 0..51 with rank card % 13, so 0 and 13 are aces and 12 is a king.
        assertEquals(21, CSEBlackjack.HandTotal(List.of(0, 12)));        // ace, king
        assertEquals(21, CSEBlackjack.HandTotal(List.of(0, 13, 8)));     // ace, ace, 9
        assertEquals(16, CSEBlackjack.HandTotal(List.of(0, 12, 4)));     // ace counts 1 when 11 busts
        // With no ace to soften it, 10 + 10 + 5 gives 25, which is returned as is.
        assertEquals(25, CSEBlackjack.HandTotal(List.of(12, 11, 4)));
        assertTrue(CSEBlackjack.DealerDraws(16));
        assertFalse(CSEBlackjack.DealerDraws(17));
        // Outcome(player, dealer) gives 1 for a win, 0 for a push and -1 for a loss, and a player
        // over 21 loses even when the dealer busts too.
        assertEquals(-1, CSEBlackjack.Outcome(22, 23));                   // a bust player loses first
        assertEquals(1, CSEBlackjack.Outcome(18, 22));
        assertEquals(0, CSEBlackjack.Outcome(18, 18));
        assertEquals(-1, CSEBlackjack.Outcome(17, 18));
        // Returned is what comes back on a 10 stake: twice the stake on a win, the stake on a
        // push, nothing on a loss.
        assertEquals(20f, CSEBlackjack.Returned(1, 10), 0f);
        assertEquals(10f, CSEBlackjack.Returned(0, 10), 0f);
        assertEquals(0f, CSEBlackjack.Returned(-1, 10), 0f);
        ArrayList<Integer> shoe = new ArrayList<>();
        HashSet<Integer> dealt = new HashSet<>();
        // An empty shoe still deals, and 52 draws from it give 52 different cards.
        for (int i = 0; i < 52; i++) dealt.add(CSEBlackjack.Draw(shoe));
        assertEquals(52, dealt.size());                                    // a deck, no card twice
    }

    @Test
    public void HistoriesSurviveASaveAndLoadAndTheGamesFieldsFollow() throws Exception {
        CSEDouble cards = new CSEDouble();
        CSERealRoulette wheel = new CSERealRoulette(false, 0.5f);
        // Eleven results are added: 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2.
        for (int i = 0; i < 11; i++) cards.AddHistory(i % 4);
        wheel.history.addAll(List.of(17, 0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        cards.SaveResultsToFile(out);
        wheel.SaveResultsToFile(out);
        out.writeLong(42);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        CSEDouble cards2 = new CSEDouble();
        CSERealRoulette wheel2 = new CSERealRoulette(false, 0.5f);
        assertTrue(cards2.LoadResultsFromFile(in));
        assertTrue(wheel2.LoadResultsFromFile(in));
        assertEquals(42, in.readLong());
        // Only ten come back, newest first: results 10 down to 1 give 2,1,0,3,2,1,0,3,2,1, and the
        // oldest, 0, is gone.
        assertEquals(List.of(2, 1, 0, 3, 2, 1, 0, 3, 2, 1), cards2.history);
        // The last number is the head of the restored list, 17.
        assertEquals(17, wheel2.GetLastNumber());
        assertEquals(List.of(17, 0), wheel2.history);
        // A four-byte stream is rejected, and the load returns false.
        assertFalse(wheel2.LoadResultsFromFile(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 99}))));
    }
}
