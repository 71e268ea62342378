package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TRenderer;

import java.util.ArrayList;
import java.util.Locale;

/** Full-screen pay table: a background and, beside each placed symbol, what its reel-set callback pays. */
public class CSEPaytable extends CSEWindow {
    private CSEReelSet reelSet;
    private CSETexture background;
    private CSEFont font;
    private float fontSize;
    private int color = 0xFFFFFFFF;
    private int symbolW = 150, symbolH = 150;
    private final ArrayList<int[]> entries = new ArrayList<>();

    public CSEPaytable() {
        // By default the table covers the whole 1024 x 768 design screen.
        SetBounds(0, 0, 1024, 768);
    }

    public void SetReelSet(CSEReelSet reels) {
        reelSet = reels;
    }

    public void SetBackgroundImage(CSETexture tex) {
        background = tex;
    }

    public void SetFont(CSEFont font, float size, TColor32 color) {
        this.font = font;
        fontSize = size;
        this.color = color.ToArgb();
    }

    /** Size of a symbol's box; its pay text goes in a box of the same size to its right. */
    public void SetSymbolSize(int w, int h) {
        symbolW = w;
        symbolH = h;
    }

    /** The game passes an empty rect (no hotspot). */
    public void SetHotspot(float x, float y, float w, float h) {
    }

    /** Places symbol at (x,y) relative to the table, in a box of the symbol size, and its pays to the right of it. */
    public void SetSymbol(int symbol, int x, int y, boolean unused, int alignment) {
        // Entry layout is {symbol, x, y, alignment}; Render reads it by these indices.
        entries.add(new int[]{symbol, x, y, alignment});
    }

    /** One line "n  amount" per number of apparitions that pays, most first. */
    private String PayText(int symbol) {
        StringBuilder text = new StringBuilder();
        SECore.FloatPtr win = new SECore.FloatPtr();
        // Counts run from the reel count down to 1, so the most apparitions come first. A count
        // whose callback returns false gets no line.
        for (int n = reelSet.GetReelCount(); n >= 1; n--) {
            if (!reelSet.CallPay(symbol, n, win))
                continue;
            float v = win.value;
            if (text.length() > 0)
                text.append('\n');
            // Whole amounts print without decimals and others with two, for example 10 -> "10" and
            // 2.5 -> "2.50". Locale.US keeps '.' as the separator whatever the device locale.
            text.append(n).append("  ").append(v == (int) v ? String.valueOf((int) v) : String.format(Locale.US, "%.2f", v));
        }
        return text.toString();
    }

    @Override
    protected void Render(TRenderer r) {
        float ax = GetAbsX(), ay = GetAbsY();
        if (background != null)
            r.DrawImage(background.GetBitmap(), null, new RectF(ax, ay, ax + w, ay + h), 1f, TRenderer.EBlendMode.kBlendNormal);
        // The background is drawn even while the reel set or font is missing.
        if (reelSet == null || font == null)
            return;
        for (int[] e : entries) {
            // x is the left edge of the text box; the symbol box sits just left of it, at the
            // entry's own x.
            float x = ax + e[1] + symbolW, y = ay + e[2];
            reelSet.DrawSymbol(r, e[0], new RectF(x - symbolW, y, x, y + symbolH), 1f);
            // The pay text is rebuilt every frame through the reel set's pay callbacks.
            font.DrawText(r, PayText(e[0]), new RectF(x, y, x + symbolW, y + symbolH), e[3], color, fontSize);
        }
    }
}
