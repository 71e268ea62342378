/*
 * Runs a double-or-nothing card gamble on an amount the caller owns. Gamble binds that amount and
 * enables the window. OnMouseDown maps a press to exit, a colour or a suit, and Pick draws a suit
 * from the deck, rescales the amount in place, records the suit in the history, bumps the counters
 * and fires the events. A miss or exit sets finished, which makes later presses do nothing until
 * the next Gamble. Render shows the possible payouts, the turned card with its result, and the
 * faded history row.
 */
package com.zalravik.SpinEngine;

import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/** Double-up card gamble: pick a colour (x2) or a suit (x4) of the next card; a miss loses the Win. */
public class CSEDouble extends CSEWindow {
    /**
     * The suit index doubles as the index into turnImages, turnPattern and suitRects, and as the
     * history frame number; DrawCard yields it as card / 13.
     */
    static final int kRed = 0, kBlack = 1;
    static final int kHearts = 0, kDiamonds = 1, kClubs = 2, kSpades = 3;

    CSETexture background, historyImage, noHistoryImage;
    final CSETexture[] turnImages = new CSETexture[4];
    /**
     * Per suit: [0] is the frame width and [1] the frame height, passed to DrawCell as pw and ph.
     */
    final int[][] turnPattern = new int[4][2];
    int historyW, historyH, noHistoryW, noHistoryH;
    TRect displayRect, turnRect, redRect, blackRect, exitRect, historyRect;
    final TRect[] suitRects = new TRect[4];
    TPoint colorWinPosition, suitWinPosition;
    int maxHistory = 10;
    float historyFade;
    CSEFont font;
    float fontSize;
    SECore.CSEEvent onDisable, onGambleWon;
    /**
     * Counters bumped on each hit or miss; a null pointer means that outcome is not counted.
     */
    SECore.LongPtr wonCount, lostCount;
    String winSound, lossSound, clickSound, chipSound;

    /**
     * Null until Gamble; while null, presses are ignored and no amounts are drawn.
     */
    SECore.FloatPtr win;
    /** Past cards (suits), newest first. */
    final ArrayList<Integer> history = new ArrayList<>();
    /** Suit of the card on show, -1 before the first pick of a round. */
    int card = -1;
    /**
     * lastWon picks the WIN or LOST label; finished blocks further picks until Gamble resets it.
     */
    boolean lastWon, finished;

    public CSEDouble() {
        SetBounds(0, 0, 1024, 768);
    }

    public void SetBackgroundImage(CSETexture tex) { background = tex; }
    public void SetTurnHeartsImage(CSETexture tex, int pw, int ph) { SetTurnImage(kHearts, tex, pw, ph); }
    public void SetTurnDiamondsImage(CSETexture tex, int pw, int ph) { SetTurnImage(kDiamonds, tex, pw, ph); }
    public void SetTurnClubsImage(CSETexture tex, int pw, int ph) { SetTurnImage(kClubs, tex, pw, ph); }
    public void SetTurnSpadesImage(CSETexture tex, int pw, int ph) { SetTurnImage(kSpades, tex, pw, ph); }

    /**
     * suit must be 0..3, or the array writes throw.
     */
    void SetTurnImage(int suit, CSETexture tex, int pw, int ph) {
        turnImages[suit] = tex;
        turnPattern[suit][0] = pw;
        turnPattern[suit][1] = ph;
    }

    /** History cells are pw x ph frames of the texture, one per suit (hearts, diamonds, clubs, spades). */
    public void SetHistoryImage(CSETexture tex, int pw, int ph) { historyImage = tex; historyW = pw; historyH = ph; }
    public void SetNoHistoryImage(CSETexture tex, int pw, int ph) { noHistoryImage = tex; noHistoryW = pw; noHistoryH = ph; }
    public void SetDisplayRect(TRect r) { displayRect = r; }
    public void SetTurnRect(TRect r) { turnRect = r; }
    public void SetRedRect(TRect r) { redRect = r; }
    public void SetBlackRect(TRect r) { blackRect = r; }
    public void SetHeartsRect(TRect r) { suitRects[kHearts] = r; }
    public void SetDiamondsRect(TRect r) { suitRects[kDiamonds] = r; }
    public void SetClubsRect(TRect r) { suitRects[kClubs] = r; }
    public void SetSpadesRect(TRect r) { suitRects[kSpades] = r; }
    public void SetExitRect(TRect r) { exitRect = r; }
    public void SetColorWinPosition(TPoint p) { colorWinPosition = p; }
    public void SetSuitWinPosition(TPoint p) { suitWinPosition = p; }
    /** First history slot; further slots follow to the right, one slot width apart. */
    public void SetHistoryRect(TRect r) { historyRect = r; }
    public void SetMaxHistory(int n) { maxHistory = n; }
    /** Alpha lost per step back in the history. */
    public void SetHistoryFade(float f) { historyFade = f; }
    public void SetFont(CSEFont f, float size) { font = f; fontSize = size; }
    public void SetOnDisableEvent(SECore.CSEEvent e) { onDisable = e; }
    public void SetOnGambleWon(SECore.CSEEvent e) { onGambleWon = e; }
    public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) { wonCount = won; lostCount = lost; }

    public void SetSounds(String winSnd, String lossSnd, String clickSnd, String chipSnd) {
        winSound = winSnd; lossSound = lossSnd; clickSound = clickSnd; chipSound = chipSnd;
    }

    /** Starts a round on the Win amount, which is changed in place. */
    public void Gamble(SECore.FloatPtr winnings) {
        win = winnings;
        // -1 hides the turned card and the result label until the first pick of this round.
        card = -1;
        finished = false;
        Enable();
    }

    static int ColorOf(int suit) { return suit == kHearts || suit == kDiamonds ? kRed : kBlack; }

    /** Win after a pick: a hit multiplies it (2 for a colour, 4 for a suit), a miss gives 0. */
    static float Payout(float amount, boolean suitPick, boolean hit) {
        // With amount 10: a suit hit gives 40, a colour hit 20, any miss 0.
        return hit ? amount * (suitPick ? 4 : 2) : 0;
    }

    /** Settles a pick (a colour, or a suit if suitPick) against the drawn card's suit. */
    void Pick(boolean suitPick, int choice, int suit) {
        // For a colour pick the suit is reduced to its colour first: choice kRed with suit
        // kDiamonds gives ColorOf = kRed, a hit.
        boolean hit = (suitPick ? suit : ColorOf(suit)) == choice;
        card = suit;
        lastWon = hit;
        AddHistory(suit);
        // A hit leaves the round open so the doubled amount can be gambled again; a miss zeroes it
        // and ends the round below.
        win.value = Payout(win.value, suitPick, hit);
        Play(clickSound);
        if (hit) {
            Play(winSound);
            Play(chipSound);
            if (wonCount != null) wonCount.value++;
            if (onGambleWon != null) onGambleWon.Process();
        } else {
            Play(lossSound);
            if (lostCount != null) lostCount.value++;
            finished = true;
            if (onDisable != null) onDisable.Process();
        }
    }

    void AddHistory(int suit) {
        // Newest goes to index 0 and the trim drops from the end, so with maxHistory 10 an
        // eleventh card pushes out the oldest.
        history.add(0, suit);
        while (history.size() > maxHistory) history.remove(history.size() - 1);
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // Every press is consumed (true), including the ones that do nothing.
        if (finished || win == null) return true;
        // Regions are tested exit, red, black, then suits, so where rectangles overlap the earlier
        // one wins.
        if (exitRect != null && exitRect.Contains(p)) {
            finished = true;
            if (onDisable != null) onDisable.Process();
        } else if (redRect != null && redRect.Contains(p)) {
            Pick(false, kRed, DrawCard());
        } else if (blackRect != null && blackRect.Contains(p)) {
            Pick(false, kBlack, DrawCard());
        } else {
            for (int s = 0; s < 4; s++) {
                if (suitRects[s] != null && suitRects[s].Contains(p)) {
                    Pick(true, s, DrawCard());
                    break;
                }
            }
        }
        return true;
    }

    /** The deck the turned cards come from (0..51, suit = card / 13), as blackjack's shoe. */
    final ArrayList<Integer> deck = new ArrayList<>();

    /**
     * Integer division by 13 turns a card 0..51 into a suit 0..3: cards 13..25 give 1.
     */
    int DrawCard() { return CSEBlackjack.Draw(deck) / 13; }

    public boolean SaveResultsToFile(DataOutputStream f) throws IOException {
        // Layout: an int count, then each suit as an int, newest first, as LoadResultsFromFile
        // expects.
        f.writeInt(history.size());
        for (int s : history) f.writeInt(s);
        return true;
    }

    /** Reads the history written by SaveResultsToFile; false if the count is not a history's. */
    public boolean LoadResultsFromFile(DataInputStream f) throws IOException {
        int n = f.readInt();
        // A bad count is rejected before clear, so the current history stays; the count has
        // already been read from the stream.
        if (n < 0 || n > maxHistory) return false;
        history.clear();
        for (int i = 0; i < n; i++) history.add(f.readInt());
        return true;
    }

    @Override
    protected void Render(TRenderer r) {
        float ax = GetAbsX(), ay = GetAbsY();
        // pw and ph of 0 make DrawCell use the whole texture as one frame.
        DrawCell(r, background, 0, 0, 0, new RectF(ax, ay, ax + w, ay + h), 1f);
        if (win != null) {
            if (colorWinPosition != null) {
                // Shows what a colour hit (x2) and a suit hit (x4) would pay; the suit figure ends
                // at its position instead of starting there.
                Text(r, font, Money(win.value * 2), ax + colorWinPosition.x, ay + colorWinPosition.y, fontSize, 0xFFFFFFFF, false);
            }
            if (suitWinPosition != null) {
                Text(r, font, Money(win.value * 4), ax + suitWinPosition.x, ay + suitWinPosition.y, fontSize, 0xFFFFFFFF, true);
            }
        }
        // A null image for the suit makes DrawCell draw nothing.
        if (card >= 0 && turnRect != null) {
            DrawCell(r, turnImages[card], turnPattern[card][0], turnPattern[card][1], 0, Abs(turnRect, ax, ay), 1f);
            if (displayRect != null) {
                RectF d = Abs(displayRect, ax, ay);
                // After a hit win.value has already been rescaled, so the label shows the new
                // amount; it sits centred 1.2 font sizes below the display rect.
                TextCentred(r, font, lastWon ? "WIN " + Money(win.value) : "LOST", d.centerX(), d.bottom + fontSize * 1.2f,
                        fontSize, lastWon ? 0xFFFFFF00 : 0xFFFF4040);
            }
        }
        if (historyRect != null) {
            // Each slot has historyRect's size; with x1 = 100 and x2 = 140, sw is 40 and slot 3
            // starts at 220.
            float sw = historyRect.x2 - historyRect.x1, sh = historyRect.y2 - historyRect.y1;
            for (int i = 0; i < maxHistory; i++) {
                float x = ax + historyRect.x1 + i * sw, y = ay + historyRect.y1;
                RectF slot = new RectF(x, y, x + sw, y + sh);
                // The placeholder fills every slot; a history cell, when there is one, is drawn
                // centred on top.
                DrawCell(r, noHistoryImage, noHistoryW, noHistoryH, 0, slot, 1f);
                if (i < history.size() && historyImage != null) {
                    RectF cell = new RectF(slot.centerX() - historyW / 2f, slot.centerY() - historyH / 2f,
                            slot.centerX() + historyW / 2f, slot.centerY() + historyH / 2f);
                    // Frame index is the suit; alpha falls by historyFade per slot, so with 0.1
                    // the fourth card (i = 3) draws at 0.7.
                    DrawCell(r, historyImage, historyW, historyH, history.get(i), cell, 1f - i * historyFade);
                }
            }
        }
    }

    void Play(String sound) {
        if (sound != null) SESound.PlaySoundFX(sound);
    }

    static RectF Abs(TRect t, float ax, float ay) { return new RectF(ax + t.x1, ay + t.y1, ax + t.x2, ay + t.y2); }

    /** Draws frame `index` of a texture cut into pw x ph frames (0 = whole texture) into dst. */
    static void DrawCell(TRenderer r, CSETexture tex, int pw, int ph, int index, RectF dst, float alpha) {
        if (tex == null) return;
        int tw = tex.GetWidth(), th = tex.GetHeight();
        int cw = pw > 0 ? pw : tw, ch = ph > 0 ? ph : th;
        // Frames are read row-major: a 256-wide texture with 64-wide frames has 4 columns, so
        // index 5 is at sx = 64, sy = ch.
        int cols = Math.max(1, tw / cw);
        int sx = (index % cols) * cw, sy = (index / cols) * ch;
        r.DrawImage(tex.GetBitmap(), new Rect(sx, sy, sx + cw, sy + ch), dst, alpha, TRenderer.EBlendMode.kBlendNormal);
    }

    static String Money(float v) {
        // US locale gives comma grouping and two decimals: 1234.5 becomes "1,234.50".
        return String.format(Locale.US, "%,.2f", v);
    }

    /** Text from (x, y) down-right, or ending at x if rightEdge. */
    static void Text(TRenderer r, CSEFont f, String s, float x, float y, float size, int argb, boolean rightEdge) {
        if (f == null) return;
        // The box is the measured width plus 2 px and 1.4 sizes tall; with rightEdge it starts tw
        // left of x so the text ends at x.
        float tw = f.MeasureWidth(s, size);
        float left = rightEdge ? x - tw : x;
        f.DrawText(r, s, new RectF(left, y, left + tw + 2, y + size * 1.4f), Align(false), argb, size);
    }

    static void TextCentred(TRenderer r, CSEFont f, String s, float cx, float cy, float size, int argb) {
        if (f == null) return;
        // A 1024-wide box, two font sizes tall, centred on (cx, cy) and aligned to its centre both
        // ways.
        f.DrawText(r, s, new RectF(cx - 512, cy - size, cx + 512, cy + size), Align(true), argb, size);
    }

    static int Align(boolean centred) {
        // The horizontal and vertical alignment flags are ORed into one value for DrawText.
        return (centred ? CSEFont.TextAlignment.kHAlignCenter : CSEFont.TextAlignment.kHAlignLeft).getValue()
                | (centred ? CSEFont.TextAlignment.kVAlignCenter : CSEFont.TextAlignment.kVAlignTop).getValue();
    }

    /** Filled box with a centred word; shared by roulette and blackjack. */
    static void Box(TRenderer r, CSEFont f, RectF b, int fill, String s, float size, int argb) {
        // Fill first so the word is drawn over it; the word is skipped without a font or string.
        r.FillRect(b, fill);
        if (f != null && s != null) f.DrawText(r, s, b, Align(true), argb, size);
    }
}
