/*
 * Runs a blackjack table whose money lives in a shared Win value. Gamble must come first: it
 * stores the Win pointer and fixes the stake; until then OnMouseDown swallows every press and does
 * nothing. A DEAL press calls Deal, which charges the stake and deals. HIT and STAND lead through
 * Hit or Stand to Settle, which pays back into Win and updates the counters and events. The hands,
 * inHand and the shoe are shared by every step, and the shoe carries over from hand to hand.
 */
package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Blackjack against the dealer staked from Win (then from the Balance); wins pay 1:1, a push returns the stake. */
public class CSEBlackjack extends CSEWindow {
    /**
     * Window-local rects: OnMouseDown tests the press point against them as they are, while Button
     * adds the window's absolute position before drawing.
     */
    static final RectF DEAL_BUTTON = new RectF(112, 650, 292, 730), HIT_BUTTON = new RectF(312, 650, 492, 730),
            STAND_BUTTON = new RectF(512, 650, 692, 730), LEAVE_BUTTON = new RectF(792, 650, 972, 730);
    static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    /**
     * Indexed by card / 13; DrawCard draws suits 0 and 1 in red.
     */
    static final String[] SUITS = {"\u2665", "\u2666", "\u2663", "\u2660"};

    boolean playSounds, playVoiceovers;
    /** Stake of a hand as a part of the Win the round starts with. */
    final float stakeFraction;
    CSEFont font, cardFont;
    float fontSize;
    SECore.CSEEvent onWin, onDisable;
    /**
     * Raised by one in Settle for each win or loss; a null pointer leaves that result untracked.
     */
    SECore.LongPtr wonCount, lostCount;
    SECore.FloatPtr balance;
    CSELabel balanceLabel;

    SECore.FloatPtr win;
    /**
     * Fixed by Gamble and charged again by every Deal, even as Win changes during the session.
     */
    float stake;
    /** Cards 0..51: rank = card % 13 (0 ace .. 12 king), suit = card / 13. */
    final ArrayList<Integer> player = new ArrayList<>(), dealer = new ArrayList<>();
    /**
     * Decides which buttons respond and whether the dealer's second card is drawn face down.
     */
    boolean inHand;
    String message = "";

    public CSEBlackjack(boolean sounds, float stakePart) {
        playSounds = sounds;
        stakeFraction = stakePart;
        SetBounds(0, 0, 1024, 768);
    }

    /** Text font, card font and their size. */
    public void SetFont(CSEFont text, CSEFont cards, float size) { font = text; cardFont = cards; fontSize = size; }
    public void SetOnWinEvent(SECore.CSEEvent e) { onWin = e; }
    public void SetOnDisableEvent(SECore.CSEEvent e) { onDisable = e; }
    public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) { wonCount = won; lostCount = lost; }
    public void SetPlaySounds(boolean b) { playSounds = b; }
    /** Calls out the player's total (sounds/voice/N.ogg). */
    public void SetPlayVoiceovers(boolean b) { playVoiceovers = b; }
    /** Balance the stake is drawn from once Win is used up, and the label that shows it. */
    public void SetTotalBalance(SECore.FloatPtr bal, CSELabel label) { balance = bal; balanceLabel = label; }
    public int GetPlayerTotal() { return HandTotal(player); }
    public int GetPlayerCards() { return player.size(); }

    /** Opens the table on the Win amount, which is changed in place. */
    public void Gamble(SECore.FloatPtr winnings) {
        win = winnings;
        // For example, Win 10 with stakeFraction 0.5 gives a stake of 5 for every hand played from
        // this opening.
        stake = winnings.value * stakeFraction;
        player.clear();
        dealer.clear();
        inHand = false;
        message = "STAKE " + CSEDouble.Money(stake);
        Enable();
    }

    static int CardValue(int card) {
        int rank = card % 13;
        // Rank 0 (ace) counts 1 here; ranks 9 to 12 (ten and the face cards) are capped at 10, so
        // card 24 (rank 11) is worth 10.
        return rank == 0 ? 1 : Math.min(rank + 1, 10);
    }

    /** Best total: aces count 11 while that does not bust the hand. */
    static int HandTotal(List<Integer> cards) {
        int total = 0;
        boolean ace = false;
        for (int c : cards) {
            total += CardValue(c);
            if (c % 13 == 0) ace = true;
        }
        // At most one ace is raised, since a second one would give 22 or more: A, A, 9 makes 11,
        // so it becomes 21; A, K, 5 makes 16, and 26 would bust, so it stays 16.
        return ace && total + 10 <= 21 ? total + 10 : total;
    }

    /** The dealer draws below 17 and stands on every 17. */
    static boolean DealerDraws(int total) { return total < 17; }

    /** 1 player wins, 0 push, -1 player loses. */
    static int Outcome(int playerTotal, int dealerTotal) {
        // Tested first, so a busted player loses even when the dealer busts too.
        if (playerTotal > 21) return -1;
        if (dealerTotal > 21 || playerTotal > dealerTotal) return 1;
        return playerTotal == dealerTotal ? 0 : -1;
    }

    /** What goes back into Win: stake and as much again for a win, the stake for a push, nothing for a loss. */
    static float Returned(int outcome, float stake) {
        // Deal has already taken the stake, so with a stake of 5, a win returns 10 (net +5), a
        // push 5 (net 0) and a loss 0 (net -5).
        return outcome > 0 ? stake * 2 : outcome == 0 ? stake : 0;
    }

    /** Cards left to deal, drawn from the end; an empty shoe is refilled with a shuffled deck. */
    final ArrayList<Integer> shoe = new ArrayList<>();

    static int Draw(ArrayList<Integer> shoe) {
        if (shoe.isEmpty()) {
            for (int c = 0; c < 52; c++) shoe.add(c);
            // Fisher-Yates shuffle from the top down; Math.min keeps the swap index within 0..i.
            for (int i = 51; i > 0; i--) Collections.swap(shoe, i, Math.min(i, (int) SECore.RANDOM(i + 1)));
        }
        // Drawing from the end avoids shifting the list; drawn cards stay out until the shoe is
        // empty and refilled.
        return shoe.remove(shoe.size() - 1);
    }

    int NextCard() { return Draw(shoe); }

    /** Takes the stake (from Win, the rest from the Balance) and deals two cards each. */
    void Deal() {
        // Win covers as much of the stake as it can and the balance covers the rest: Win 3 with a
        // stake of 5 leaves Win 0 and takes 2 from the balance.
        float fromWin = Math.min(win.value, stake);
        win.value -= fromWin;
        if (stake > fromWin && balance != null) {
            balance.value -= stake - fromWin;
            if (balanceLabel != null) balanceLabel.SetCaption(balance.value);
        }
        player.clear();
        dealer.clear();
        // Cards are dealt alternately, player first, as at a table.
        player.add(NextCard());
        dealer.add(NextCard());
        player.add(NextCard());
        dealer.add(NextCard());
        inHand = true;
        message = "";
        Sound("sounds/chip15.ogg");
        CallTotal();
        // A two-card 21 stands at once, so the dealer still plays out and a dealer 21 gives a
        // push.
        if (HandTotal(player) == 21) Stand();
    }

    void Hit() {
        player.add(NextCard());
        CallTotal();
        int total = HandTotal(player);
        // A bust settles at once without the dealer drawing; reaching 21 stands without waiting
        // for a press.
        if (total > 21) Settle();
        else if (total == 21) Stand();
    }

    void Stand() {
        while (DealerDraws(HandTotal(dealer))) dealer.add(NextCard());
        Settle();
    }

    void Settle() {
        inHand = false;
        // Reached from both Hit (on a bust) and Stand, and clears inHand so DEAL and LEAVE respond
        // again.
        int outcome = Outcome(HandTotal(player), HandTotal(dealer));
        win.value += Returned(outcome, stake);
        if (outcome > 0) {
            message = "YOU WIN";
            Sound("sounds/gamblescreenwin.ogg");
            if (wonCount != null) wonCount.value++;
            if (onWin != null) onWin.Process();
        } else if (outcome == 0) {
            message = "PUSH";
        } else {
            message = HandTotal(player) > 21 ? "BUST" : "DEALER WINS";
            Sound("sounds/gamblescreenloss.ogg");
            if (lostCount != null) lostCount.value++;
        }
    }

    void Sound(String s) {
        if (playSounds) SESound.PlaySoundFX(s);
    }

    void CallTotal() {
        int total = HandTotal(player);
        if (playVoiceovers && total <= 21) SESound.PlaySoundFX("sounds/voice/" + total + ".ogg");
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // Returns true on every path, so the table takes each press even when it misses every
        // button.
        if (win == null) return true;
        if (inHand) {
            if (HIT_BUTTON.contains(p.x, p.y)) Hit();
            else if (STAND_BUTTON.contains(p.x, p.y)) Stand();
        } else if (DEAL_BUTTON.contains(p.x, p.y)) {
            Deal();
        } else if (LEAVE_BUTTON.contains(p.x, p.y)) {
            if (onDisable != null) onDisable.Process();
        }
        return true;
    }

    @Override
    protected void Render(TRenderer r) {
        float ax = GetAbsX(), ay = GetAbsY();
        // Falls back to 26 while SetFont has not given a positive size.
        float size = fontSize > 0 ? fontSize : 26;
        r.FillRect(new RectF(ax, ay, ax + w, ay + h), 0xFF0B5D1E);
        // The dealer's total stays hidden during a hand because DrawCard hides the second card
        // while inHand is set.
        CSEDouble.Text(r, font, inHand || dealer.isEmpty() ? "DEALER" : "DEALER " + HandTotal(dealer),
                ax + 112, ay + 60, size, 0xFFFFFFFF, false);
        for (int i = 0; i < dealer.size(); i++) DrawCard(r, dealer.get(i), inHand && i == 1, ax + 112 + i * 130, ay + 100, size);
        CSEDouble.Text(r, font, player.isEmpty() ? "PLAYER" : "PLAYER " + HandTotal(player), ax + 112, ay + 330, size, 0xFFFFFFFF, false);
        for (int i = 0; i < player.size(); i++) DrawCard(r, player.get(i), false, ax + 112 + i * 130, ay + 370, size);
        float wv = win != null ? win.value : 0, bv = balance != null ? balance.value : 0;
        CSEDouble.Text(r, font, "WIN " + CSEDouble.Money(wv), ax + 740, ay + 60, size, 0xFFFFFFFF, false);
        CSEDouble.Text(r, font, "STAKE " + CSEDouble.Money(stake), ax + 740, ay + 110, size, 0xFFFFFFFF, false);
        CSEDouble.Text(r, font, "BALANCE " + CSEDouble.Money(bv), ax + 740, ay + 160, size, 0xFFFFFFFF, false);
        CSEDouble.TextCentred(r, font, message, ax + 512, ay + 600, size * 1.5f, 0xFFFFFF00);
        Button(r, DEAL_BUTTON, "DEAL", !inHand, ax, ay, size);
        Button(r, HIT_BUTTON, "HIT", inHand, ax, ay, size);
        Button(r, STAND_BUTTON, "STAND", inHand, ax, ay, size);
        Button(r, LEAVE_BUTTON, "LEAVE", !inHand, ax, ay, size);
    }

    void Button(TRenderer r, RectF b, String word, boolean active, float ax, float ay, float size) {
        // Grey marks the buttons OnMouseDown ignores in the current inHand state.
        CSEDouble.Box(r, font, CSERealRoulette.Offset(b, ax, ay), active ? 0xFFB08010 : 0xFF606060, word, size, 0xFFFFFFFF);
    }

    void DrawCard(TRenderer r, int card, boolean hidden, float x, float y, float size) {
        RectF b = new RectF(x, y, x + 110, y + 160);
        r.FillRect(b, 0xFF202020);
        RectF face = new RectF(x + 2, y + 2, x + 108, y + 158);
        if (hidden) {
            r.FillRect(face, 0xFF2040A0);
            return;
        }
        int suit = card / 13;
        CSEDouble.Box(r, cardFont, face, 0xFFFFFFFF, RANKS[card % 13] + SUITS[suit], size * 1.4f,
                suit < 2 ? 0xFFC01818 : 0xFF000000);
    }
}
