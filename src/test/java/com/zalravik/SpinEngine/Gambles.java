package com.zalravik.SpinEngine;

import java.util.List;

/** For the game-flow tests: the next cards of a gamble's deck, where the roulette ball lands, the double-up history. */
public class Gambles {
    /** Puts cards (0..51, suit = card / 13, rank = card % 13) on the deck so they are drawn in this order. */
    public static void NextCards(CSEDouble d, int... cards) { Stack(d.deck, cards); }

    public static void NextCards(CSEBlackjack b, int... cards) { Stack(b.shoe, cards); }

    /**
     * Added in reverse because draws come off the end: cards[0] goes on last and is drawn first.
     */
    private static void Stack(List<Integer> deck, int[] cards) {
        for (int i = cards.length - 1; i >= 0; i--) deck.add(cards[i]);
    }

    /** Lands a spinning ball on n. */
    public static void Land(CSERealRoulette r, int n) { r.Land(n); }

    public static List<Integer> History(CSEDouble d) { return d.history; }
}
