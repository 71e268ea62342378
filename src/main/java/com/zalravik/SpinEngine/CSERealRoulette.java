/*
 * A single-zero roulette window that takes its stakes from a shared Win value, which `Gamble`
 * passes in as a `FloatPtr` and which is changed in place. Clicks in `OnMouseDown` place chips,
 * spin or leave, and they are ignored until `Gamble` has set `win`. While spinning, `Update` rolls
 * a display number and then calls `Land`, which pays into Win, records the number and raises the
 * spin, win and loss notifications. `Render` draws the table from the same state, and the save and
 * load methods persist only the number history.
 */
package com.zalravik.SpinEngine;

import android.graphics.Paint;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Single-zero roulette table staked from Win: chips on a number (35:1), red/black or odd/even (1:1). */
public class CSERealRoulette extends CSEWindow {
    /**
     * Colour codes returned by `ColorOf` and turned into fill colours by `ColorArgb`.
     */
    static final int kRed = 0, kBlack = 1, kGreen = 2;
    /** Bet spots: 0..36 are the numbers, then these. */
    static final int SPOT_RED = 37, SPOT_BLACK = 38, SPOT_ODD = 39, SPOT_EVEN = 40, SPOTS = 41;
    static final int MAX_HISTORY = 12;
    /**
     * Both are in the units of the `dt` given to `Update`: the spin ends once 2000 has
     * accumulated, and the rolling face changes every 80.
     */
    static final float SPIN_TIME = 2000, ROLL_STEP = 80;
    static final int[] REDS = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
    /**
     * Rectangles in window coordinates; `Render` shifts them by the window's absolute position
     * before drawing.
     */
    static final RectF SPIN_BUTTON = new RectF(852, 240, 1002, 320), LEAVE_BUTTON = new RectF(852, 340, 1002, 420);

    final boolean playSounds;
    /** Chip value as a part of the Win the round starts with. */
    final float stakeFraction;
    CSEFont font, bigFont;
    SECore.CSEEvent onSpinEnd, onWin, onDisable;
    SECore.LongPtr wonCount, lostCount;

    SECore.FloatPtr win;
    float chip;
    final float[] bets = new float[SPOTS];
    /** Past numbers, newest first. */
    final ArrayList<Integer> history = new ArrayList<>();
    int lastNumber;
    boolean spinning;
    float spinTime, rollTime;
    int rollNumber;
    String message = "";

    public CSERealRoulette(boolean sounds, float chipFraction) {
        playSounds = sounds;
        stakeFraction = chipFraction;
        SetBounds(0, 0, 1024, 768);
    }

    public void SetFont(CSEFont f) { font = f; }
    public void SetBigFont(CSEFont f) { bigFont = f; }
    public void SetOnSpinEnd(SECore.CSEEvent e) { onSpinEnd = e; }
    public void SetOnWinEvent(SECore.CSEEvent e) { onWin = e; }
    public void SetOnDisableEvent(SECore.CSEEvent e) { onDisable = e; }
    public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) { wonCount = won; lostCount = lost; }
    public int GetLastNumber() { return lastNumber; }
    /** 0 red, 1 black, 2 green (zero). */
    public int GetLastColor() { return ColorOf(lastNumber); }

    /** Opens the table on the Win amount, which is changed in place. */
    public void Gamble(SECore.FloatPtr winnings) {
        win = winnings;
        // The chip size is fixed when the table opens. For example, Win 200 with fraction 0.05
        // gives chips of 10 for the whole session, even as Win shrinks.
        chip = winnings.value * stakeFraction;
        java.util.Arrays.fill(bets, 0);
        spinning = false;
        message = "PLACE CHIPS OF " + CSEDouble.Money(chip);
        Enable();
    }

    static int ColorOf(int n) {
        if (n == 0) return kGreen;
        for (int red : REDS) if (red == n) return kRed;
        return kBlack;
    }

    static boolean Hits(int spot, int n) {
        if (spot <= 36) return spot == n;
        if (n == 0) return false;
        switch (spot) {
            case SPOT_RED: return ColorOf(n) == kRed;
            case SPOT_BLACK: return ColorOf(n) == kBlack;
            case SPOT_ODD: return n % 2 == 1;
            default: return n % 2 == 0;
        }
    }

    static int Odds(int spot) { return spot <= 36 ? 35 : 1; }

    /** What a stake on spot returns when n comes up: stake plus winnings at the spot's odds, or 0. */
    static float Payout(int spot, int n, float stake) {
        return Hits(spot, n) ? stake * (Odds(spot) + 1) : 0;
    }

    /** Moves one chip (or what is left of Win, if less) from Win onto a spot. */
    void PlaceChip(int spot) {
        // A chip never overdraws Win: with Win 7 and chip 10 the stake is 7, and with Win 0
        // nothing is placed.
        float stake = Math.min(chip, win.value);
        if (stake <= 0) return;
        win.value -= stake;
        bets[spot] += stake;
        if (playSounds) SESound.PlaySoundFX("sounds/chip15.ogg");
    }

    float TotalBet() {
        float t = 0;
        for (float b : bets) t += b;
        return t;
    }

    void Spin() {
        // A spin needs at least one stake; otherwise the click does nothing.
        if (TotalBet() <= 0) return;
        spinning = true;
        spinTime = 0;
        message = "";
    }

    /** Settles every stake on n, pays into Win, records n and raises the spin events. */
    void Land(int n) {
        spinning = false;
        lastNumber = n;
        // Newest first, trimmed to 12 entries, so index 0 is always the latest number.
        history.add(0, n);
        while (history.size() > MAX_HISTORY) history.remove(history.size() - 1);
        float paid = 0;
        // Each spot is settled independently. Example: 10 on 17 when 17 lands pays 10 × 36 = 360,
        // and 10 on red with 17 (black) pays 0. On zero, `Hits` rejects every outside spot, so
        // only a bet on 0 pays.
        for (int s = 0; s < SPOTS; s++) paid += Payout(s, n, bets[s]);
        // Stakes already left Win in `PlaceChip`, so clearing them here makes losing bets simply
        // vanish.
        java.util.Arrays.fill(bets, 0);
        win.value += paid;
        message = paid > 0 ? "WIN " + CSEDouble.Money(paid) : "NO WIN";
        if (onSpinEnd != null) onSpinEnd.Process();
        // Exactly one of the two counters moves per spin, after `onSpinEnd` has run.
        if (paid > 0) {
            if (wonCount != null) wonCount.value++;
            if (onWin != null) onWin.Process();
        } else if (lostCount != null) {
            lostCount.value++;
        }
    }

    /** Returns unspun stakes to Win and closes the table. */
    void Leave() {
        // Unspun stakes go back to Win before the disable notification, so a listener sees the
        // restored amount.
        win.value += TotalBet();
        java.util.Arrays.fill(bets, 0);
        if (onDisable != null) onDisable.Process();
    }

    @Override
    protected void Update(float dt) {
        if (!spinning) return;
        spinTime += dt;
        rollTime += dt;
        // The timer is reset rather than reduced by the step, so a long frame gives only one face
        // change.
        if (rollTime >= ROLL_STEP) {
            rollTime = 0;
            // This number is only shown while rolling; the landing number is drawn separately
            // below, so the last face seen need not match the result.
            rollNumber = (int) SECore.RANDOM(37);
        }
        if (spinTime >= SPIN_TIME) Land((int) SECore.RANDOM(37));
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // Every click is consumed, but it changes nothing during a spin or before `Gamble`.
        if (spinning || win == null) return true;
        if (SPIN_BUTTON.contains(p.x, p.y)) {
            Spin();
        } else if (LEAVE_BUTTON.contains(p.x, p.y)) {
            Leave();
        } else {
            // The rectangles do not overlap, so at most one spot takes the chip.
            for (int s = 0; s < SPOTS; s++) {
                if (SpotRect(s).contains(p.x, p.y)) {
                    PlaceChip(s);
                    break;
                }
            }
        }
        return true;
    }

    /** Table layout, relative to the window: zero, 12 columns of 3 numbers, then the outside bets. */
    static RectF SpotRect(int s) {
        if (s == 0) return new RectF(52, 240, 112, 420);
        if (s <= 36) {
            // Numbers run up each column from the bottom row. For example, s=1 gives column 0, row
            // 2; s=3 gives row 0; s=36 gives column 11, row 0, at x 772..832.
            int col = (s - 1) / 3, row = 2 - (s - 1) % 3;
            return new RectF(112 + col * 60, 240 + row * 60, 172 + col * 60, 300 + row * 60);
        }
        // Outside spots sit in one row below the numbers, each 180 wide: red at x 112..292 through
        // even at 652..832.
        int i = s - SPOT_RED;
        return new RectF(112 + i * 180, 440, 292 + i * 180, 510);
    }

    static int ColorArgb(int color) {
        return color == kRed ? 0xFFC01818 : color == kBlack ? 0xFF181818 : 0xFF109030;
    }

    @Override
    protected void Render(TRenderer r) {
        float ax = GetAbsX(), ay = GetAbsY();
        // The fonts are optional; sizes 24 and 48 are used when they are not set.
        float size = font != null ? font.GetSize() : 24, big = bigFont != null ? bigFont.GetSize() : 48;
        r.FillRect(new RectF(ax, ay, ax + w, ay + h), 0xFF0B5D1E);
        // Before any spin the big box is filled green for the initial `lastNumber` 0, but its text
        // stays blank until there is history.
        int shown = spinning ? rollNumber : lastNumber;
        CSEDouble.Box(r, bigFont, new RectF(ax + 52, ay + 40, ax + 212, ay + 200), ColorArgb(ColorOf(shown)),
                spinning || !history.isEmpty() ? String.valueOf(shown) : "", big, 0xFFFFFFFF);
        CSEDouble.Text(r, font, "WIN " + CSEDouble.Money(win != null ? win.value : 0) + "    BET " + CSEDouble.Money(TotalBet()),
                ax + 240, ay + 50, size, 0xFFFFFFFF, false);
        for (int i = 0; i < history.size(); i++) {
            int n = history.get(i);
            CSEDouble.Box(r, font, new RectF(ax + 240 + i * 56, ay + 150, ax + 290 + i * 56, ay + 200), ColorArgb(ColorOf(n)),
                    String.valueOf(n), size * 0.8f, 0xFFFFFFFF);
        }
        String[] outside = {"RED", "BLACK", "ODD", "EVEN"};
        int[] outsideFill = {ColorArgb(kRed), ColorArgb(kBlack), 0xFF1F4F8F, 0xFF1F4F8F};
        Paint chipPaint = r.NewPaint();
        chipPaint.setColor(0xFFF0C020);
        // The chip frame follows the renderer's current alpha, scaled by 255.
        chipPaint.setAlpha((int) (r.GetAlpha() * 255));
        chipPaint.setStyle(Paint.Style.STROKE);
        chipPaint.setStrokeWidth(4);
        for (int s = 0; s < SPOTS; s++) {
            RectF b = SpotRect(s);
            // `SpotRect` builds a new rectangle on each call, so offsetting it in place leaves the
            // layout untouched.
            b.offset(ax, ay);
            RectF inner = new RectF(b.left + 2, b.top + 2, b.right - 2, b.bottom - 2);
            r.FillRect(b, 0xFFE0E0E0);
            if (s <= 36) CSEDouble.Box(r, font, inner, ColorArgb(ColorOf(s)), String.valueOf(s), size, 0xFFFFFFFF);
            else CSEDouble.Box(r, font, inner, outsideFill[s - SPOT_RED], outside[s - SPOT_RED], size, 0xFFFFFFFF);
            if (bets[s] > 0) {   // a gold frame, and the stake in a badge under the spot's word
                r.GetCanvas().drawRect(b.left + 4, b.top + 4, b.right - 4, b.bottom - 4, chipPaint);
                CSEDouble.Box(r, font, new RectF(b.right - 52, b.bottom - 19, b.right - 4, b.bottom - 4),
                        0xFFF0C020, CSEDouble.Money(bets[s]), size * 0.45f, 0xFF000000);
            }
        }
        // The SPIN button is drawn greyed out when nothing is staked, matching the guard in
        // `Spin`.
        boolean canSpin = !spinning && TotalBet() > 0;
        CSEDouble.Box(r, font, Offset(SPIN_BUTTON, ax, ay), canSpin ? 0xFFB08010 : 0xFF606060, "SPIN", size, 0xFFFFFFFF);
        CSEDouble.Box(r, font, Offset(LEAVE_BUTTON, ax, ay), spinning ? 0xFF606060 : 0xFF8F1F1F, "LEAVE", size, 0xFFFFFFFF);
        CSEDouble.TextCentred(r, font, message, ax + 527, ay + 600, size, 0xFFFFFF00);
    }

    static RectF Offset(RectF b, float ax, float ay) { return new RectF(b.left + ax, b.top + ay, b.right + ax, b.bottom + ay); }

    /**
     * The format is a count followed by that many ints, newest first, which `LoadResultsFromFile`
     * reads back.
     */
    public boolean SaveResultsToFile(DataOutputStream f) throws IOException {
        f.writeInt(history.size());
        for (int n : history) f.writeInt(n);
        return true;
    }

    /** Reads the past numbers; false if the data is not a roulette history (the game then skips its own fields). */
    public boolean LoadResultsFromFile(DataInputStream f) throws IOException {
        int n = f.readInt();
        // Counts outside 0..12 are rejected after only the count has been read, leaving the
        // history as it was.
        if (n < 0 || n > MAX_HISTORY) return false;
        history.clear();
        for (int i = 0; i < n; i++) history.add(f.readInt());
        // Restores the displayed result from the newest entry, or 0 for an empty history.
        lastNumber = n > 0 ? history.get(0) : 0;
        return true;
    }
}
