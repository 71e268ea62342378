package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The game's awards (all static): the list from achievements.xml, the won state as 64-bit masks,
 * the per-spin rules of CheckAchievements and the queue of pop-ups shown one after another.
 */
public final class CSEAchievements {
    /** One award. rule "" = queued by the game; else "win" (spin pays at least value), "lines"
     *  (at least value paying lines), "count" (symbol shows value times), "kind" (symbol on the first
     *  value reels). */
    static class Achievement {
        String title = "", description = "", image = "", rule = "";
        int frame, symbol, value;
    }

    static final String CUP_IMAGE = "graphics/achievement-cup.png";
    static final int CELL_W = 188, CELL_H = 166, GROW_MS = 250, SETTLE_MS = 250, FADE_MS = 300;
    static final String[] EXCITEMENT = { "Awesome!", "Fantastic!", "Brilliant!", "Superb!", "Amazing!", "Wow!" };

    static final ArrayList<Achievement> list = new ArrayList<>();
    /**
     * Two 64-bit words hold ids 0..127. An id of 128 or more is outside the array and throws.
     */
    static final long[] state = new long[2];
    static final ArrayDeque<Integer> queue = new ArrayDeque<>();
    static Popup popup;
    static int onScreenTime = 4000;
    static SECore.CSEEvent onWon, onQueueProcessed;
    static CSEReelSet reelset;
    static CSETimer gameTimer;
    static CSEFont font;
    static TRect cupFrom, cupGrow, cupTo, imgFrom, imgGrow, imgTo, titleArea, textArea;

    private CSEAchievements() {
    }

    /** Reads the award list from an asset (see achievements.xml). */
    public static void LoadAchievementsFromFile(String path) {
        // Read and parse errors are only logged. The list keeps the awards parsed before the
        // failure.
        try (InputStream in = AppView.GetInstance().getContext().getAssets().open(path)) {
            Load(in);
        } catch (Exception e) {
            AppDelegate.LogError("CSEAchievements: cannot read " + path + ": " + e);
        }
    }

    /** Replaces the list with the Achievement elements of the stream, each at its id; a new game
     *  starts with no pop-up showing or queued (a pop-up of an ended activity never ends). */
    static void Load(InputStream in) throws Exception {
        list.clear();
        popup = null;
        queue.clear();
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(in, "UTF-8");
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev != XmlPullParser.START_TAG || !p.getName().equals("Achievement"))
                continue;
            Achievement a = new Achievement();
            a.title = Attr(p, "title", "");
            a.description = Attr(p, "description", "");
            a.image = Attr(p, "image", "");
            a.frame = Integer.parseInt(Attr(p, "frame", "0"));
            a.rule = Attr(p, "rule", "");
            a.symbol = Integer.parseInt(Attr(p, "symbol", "0"));
            a.value = Integer.parseInt(Attr(p, "value", "0"));
            // The id attribute is required: without it parseInt throws and loading stops there. A
            // repeated id keeps the later element.
            int id = Integer.parseInt(p.getAttributeValue(null, "id"));
            // Ids may skip numbers. A gap gets a blank award whose rule "" is never met, so it is
            // only won through QueueAchievement.
            while (list.size() <= id)
                list.add(new Achievement());
            list.set(id, a);
        }
    }

    private static String Attr(XmlPullParser p, String name, String def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : v;
    }

    public static int GetAchievementCount() {
        return list.size();
    }

    public static String GetAchievementImage(int id) {
        return list.get(id).image;
    }

    public static int GetAchievementFrame(int id) {
        return list.get(id).frame;
    }

    public static boolean GetAchievementState(int id) {
        // The word is id >> 6 and the bit is id & 63. For example, id 70 is bit 6 of state[1].
        return (state[id >> 6] >>> (id & 63) & 1L) != 0;
    }

    public static void SetAchievementState(int id, boolean won) {
        if (won)
            state[id >> 6] |= 1L << (id & 63);
        else
            state[id >> 6] &= ~(1L << (id & 63));
    }

    /** Mask of ids 0..63. */
    public static long GetAchievementsState() {
        return GetAchievementsState(0);
    }

    /** Mask of ids offset..offset+63 (offset 0 or 64). */
    public static long GetAchievementsState(int offset) {
        // The offset must be 0 or 64, because offset / 64 picks the word. Any offset from 1 to 63
        // also reads word 0.
        return state[offset / 64];
    }

    public static void SetAchievementsState(long mask, int offset) {
        state[offset / 64] = mask;
    }

    public static int GetAchievementsWon() {
        int n = 0;
        // Only counts ids inside the list. Bits set for higher ids are not counted.
        for (int i = 0; i < list.size(); i++)
            if (GetAchievementState(i))
                n++;
        return n;
    }

    /** A random cheer ending in '!'. */
    public static String GetExcitementWord() {
        return EXCITEMENT[(int) SECore.RANDOM(EXCITEMENT.length)];
    }

    public static void SetOnScreenTime(int ms) {
        onScreenTime = ms;
    }

    public static void SetOnAchievementWon(SECore.CSEEvent evt) {
        onWon = evt;
    }

    public static void SetOnQueueProcessed(SECore.CSEEvent evt) {
        onQueueProcessed = evt;
    }

    public static void SetReelset(CSEReelSet rs) {
        reelset = rs;
    }

    /** Kept for the game's wiring: spins wait for the pop-ups through IsDialogShowing. */
    public static void SetGameTimer(CSETimer timer) {
        gameTimer = timer;
    }

    public static void SetFont(CSEFont f) {
        font = f;
    }

    /** Pop-up backdrop: grows from the first rect (x,y,w,h) to the second, then settles on the third. */
    public static void SetBigCupArea(TRect from, TRect grow, TRect to) {
        cupFrom = from;
        cupGrow = grow;
        cupTo = to;
    }

    /** Pop-up award image: grows from the first rect (x,y,w,h) to the second, then settles on the third. */
    public static void SetAchImgArea(TRect from, TRect grow, TRect to) {
        imgFrom = from;
        imgGrow = grow;
        imgTo = to;
    }

    /** Pop-up title and description boxes (x,y,w,h). */
    public static void SetInfoTextArea(TRect title, TRect text) {
        titleArea = title;
        textArea = text;
    }

    /** True while an award pop-up shows. */
    public static boolean IsDialogShowing() {
        return popup != null;
    }

    /** Wins award id (if not won yet) and queues its pop-up. */
    public static void QueueAchievement(int id) {
        // Each award is won and shown at most once. The state check also drops a repeated id that
        // is still in the queue.
        if (GetAchievementState(id))
            return;
        // The award is marked won before it is shown, so the win stands even if the pop-up is
        // destroyed early.
        SetAchievementState(id, true);
        queue.add(id);
        // While a pop-up shows, the new one waits. Popup.Update calls ShowNext when the current
        // pop-up ends.
        if (popup == null)
            ShowNext();
    }

    /** Shows the next queued pop-up, or, when the queue is empty, calls OnQueueProcessed. */
    static void ShowNext() {
        Integer id = queue.poll();
        if (id == null) {
            // popup is cleared before onQueueProcessed runs, so IsDialogShowing is false inside
            // that callback.
            popup = null;
            if (onQueueProcessed != null)
                onQueueProcessed.Process();
            return;
        }
        // popup is set before onWon runs, so IsDialogShowing is already true inside that callback.
        popup = new Popup(id);
        SECore.AdoptChild(popup);
        if (onWon != null)
            onWon.Process();
    }

    /** Queues every rule-based award whose rule the reel set's last spin meets. */
    public static void CheckAchievements() {
        for (int i = 0; i < list.size(); i++)
            if (!GetAchievementState(i) && RuleMet(list.get(i), reelset))
                QueueAchievement(i);
    }

    static boolean RuleMet(Achievement a, CSEReelSet rs) {
        switch (a.rule) {
            case "win":
                // Compares the summed pay with value. Lines with no pay, or negative pay, add
                // nothing.
                return SpinWin(rs, false) >= a.value;
            case "lines":
                return SpinWin(rs, true) >= a.value;
            case "count":
                return SymbolCount(rs, a.symbol) >= a.value;
            case "kind":
                return ReelsFromLeft(rs, a.symbol) >= a.value;
            default:
                return false;
        }
    }

    /** Sum of the paylines' pay, or (lines) the number of paying lines. */
    static float SpinWin(CSEReelSet rs, boolean lines) {
        float sum = 0;
        for (int i = 0; i < rs.GetPaylineCount(); i++) {
            CSEReelSet.PaylineInfo info = rs.GetPaylineInfo(i);
            // A null info ends the count, so paylines after it are not looked at.
            if (info == null)
                break;
            if (info.PayAmount > 0)
                sum += lines ? 1 : info.PayAmount;
        }
        return sum;
    }

    /** How often symbol shows on the visible reels. */
    static int SymbolCount(CSEReelSet rs, int symbol) {
        int n = 0;
        for (int r = 0; r < rs.GetReelCount(); r++)
            for (int j = 0; j < rs.GetVisibleSymbols(r); j++)
                if (rs.GetSymbolID(r, j) == symbol)
                    n++;
        return n;
    }

    /** Number of reels in a row, from the left, that show symbol. */
    static int ReelsFromLeft(CSEReelSet rs, int symbol) {
        int r = 0;
        for (; r < rs.GetReelCount(); r++) {
            boolean found = false;
            for (int j = 0; j < rs.GetVisibleSymbols(r); j++)
                found |= rs.GetSymbolID(r, j) == symbol;
            // The run stops at the first reel without the symbol. With the symbol on reels 0 and 2
            // but not 1, the result is 1.
            if (!found)
                break;
        }
        return r;
    }

    /** The pop-up of one award: backdrop and image grow in, title and description, fade out. */
    static class Popup extends CSEWindow {
        final int id;
        float time;

        Popup(int id) {
            this.id = id;
            SetBounds(0, 0, 1024, 768);
        }

        @Override
        protected void Update(float dt) {
            // time is in the same milliseconds as onScreenTime and the GROW, SETTLE and FADE
            // constants.
            time += dt;
            if (time < onScreenTime)
                return;
            // popup is cleared before DestroyGameWindow. OnDestroy then sees popup != this and
            // keeps the queue, and ShowNext can move on.
            popup = null;
            SECore.DestroyGameWindow(this);
            ShowNext();
        }

        /** Removed from outside (the game closing its windows): the rest of the queue is dropped. */
        @Override
        protected void OnDestroy() {
            // Only the pop-up that is showing clears the queue. A pop-up that ended normally has
            // already cleared popup.
            if (popup == this) {
                popup = null;
                queue.clear();
            }
        }

        @Override
        protected void Render(TRenderer r) {
            Achievement a = list.get(id);
            // Full opacity until the last FADE_MS. With onScreenTime 4000 and time 3850, alpha is
            // 150/300 = 0.5.
            r.PushAlpha(Math.max(0f, Math.min(1f, (onScreenTime - time) / FADE_MS)));
            r.DrawImage(CSETexture.Get(CUP_IMAGE).GetBitmap(), null, Area(cupFrom, cupGrow, cupTo), 1f, TRenderer.EBlendMode.kBlendNormal);
            // The award sheet is 5 cells wide, each 188 x 166. Frame 7 is at column 2, row 1, so x
            // 376 and y 166.
            int cx = a.frame % 5 * CELL_W, cy = a.frame / 5 * CELL_H;
            r.DrawImage(CSETexture.Get(a.image).GetBitmap(), new Rect(cx, cy, cx + CELL_W, cy + CELL_H),
                    Area(imgFrom, imgGrow, imgTo), 1f, TRenderer.EBlendMode.kBlendNormal);
            // Text appears only once both rects have settled, after 250 + 250 = 500 ms.
            if (font != null && time >= GROW_MS + SETTLE_MS) {
                int h = CSEFont.TextAlignment.kHAlignCenter.getValue();
                font.DrawText(r, a.title, Box(titleArea), h | CSEFont.TextAlignment.kVAlignTop.getValue(), Color.WHITE, font.GetSize());
                RectF box = Box(textArea); // the boxes overlap: the description sits at the bottom of its own
                float size = font.GetSize() * 0.75f;
                // The description box is shrunk to one line at its bottom edge. With font size 32,
                // the text size is 24 and the box is 31.2 high.
                box.top = box.bottom - size * 1.3f;
                font.DrawText(r, a.description, box, h | CSEFont.TextAlignment.kVAlignTop.getValue(), Color.WHITE, size);
            }
            r.PopAlpha();
        }

        /** The animated rect at the current time: from -> grow, grow -> to, then to. */
        RectF Area(TRect from, TRect grow, TRect to) {
            // For 0..250 ms the rect moves from -> grow, for 250..500 ms grow -> to, then stays at
            // to.
            if (time < GROW_MS)
                return Lerp(from, grow, time / GROW_MS);
            return Lerp(grow, to, Math.min(1f, (time - GROW_MS) / SETTLE_MS));
        }

        static RectF Lerp(TRect a, TRect b, float t) {
            float x = a.x1 + (b.x1 - a.x1) * t, y = a.y1 + (b.y1 - a.y1) * t;
            // TRect holds x,y,w,h. Position and size are lerped separately, then turned into a
            // RectF with left, top, right and bottom.
            return new RectF(x, y, x + a.x2 + (b.x2 - a.x2) * t, y + a.y2 + (b.y2 - a.y2) * t);
        }

        static RectF Box(TRect r) {
            return new RectF(r.x1, r.y1, r.x1 + r.x2, r.y1 + r.y2);
        }
    }
}
