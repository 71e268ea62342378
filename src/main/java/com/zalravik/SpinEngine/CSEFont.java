package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRenderer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A text font: a Typeface from assets/fonts/*.fnt (a TrueType file), a size, an alignment and a base colour. */
public class CSEFont {
    /** Alignment bits; a horizontal and a vertical one are OR-ed together. */
    public enum TextAlignment {
        /**
         * Bit values: horizontal 1 and 2, vertical 8 and 16. Right alignment (4) is the constant
         * below, not an enum entry.
         */
        kHAlignLeft(1), kHAlignCenter(2), kVAlignTop(8), kVAlignCenter(16);

        private final int value;

        TextAlignment(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    static final int kHAlignRight = 4;
    /**
     * Each preset includes the top bit 8: left = 9, centre = 10, right = 12.
     */
    public static final int Text_AlignLeft = 1 | 8;
    public static final int Text_AlignCenter = 2 | 8;
    public static final int Text_AlignRight = kHAlignRight | 8;

    private Typeface typeface = Typeface.DEFAULT;
    private float size = 24f;
    private int alignment = Text_AlignLeft;
    private int baseColor = Color.WHITE;

    /** Loads the font file; its size comes from a number in the name (myriadpro-30), "cream" tints it. */
    public void Create(String path) {
        try {
            typeface = Typeface.createFromAsset(AppView.GetInstance().getContext().getAssets(), path);
        } catch (RuntimeException e) {
            AppDelegate.LogError("CSEFont: missing font " + path);
            typeface = Typeface.DEFAULT;
        }
        // The first "-digits" anywhere in the path wins over "big" or "small", e.g. "myriadpro-30"
        // gives 30. A number too large for an int makes parseInt throw.
        Matcher m = Pattern.compile("-(\\d+)").matcher(path);
        if (m.find())
            size = Integer.parseInt(m.group(1));
        else if (path.contains("big"))
            size = 40f;
        else if (path.contains("small"))
            size = 18f;
        // Applies independently of the size rules, so one name can set both.
        if (path.contains("cream"))
            baseColor = Color.rgb(255, 240, 200);
    }

    public float GetSize() {
        return size;
    }

    public void SetFontSize(int size) {
        this.size = size;
    }

    public void SetAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int GetAlignment() {
        return alignment;
    }

    /** Width in pixels of text at the font's size. */
    public int GetTextWidth(String text) {
        return (int) Math.ceil(MeasureWidth(text, size));
    }

    public float MeasureWidth(String text, float size) {
        float wmax = 0;
        // A limit of -1 keeps trailing empty lines. The result is the widest line.
        for (String line : text.split("\n", -1))
            wmax = Math.max(wmax, NewPaint(size).measureText(line));
        return wmax;
    }

    private Paint NewPaint(float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface);
        p.setTextSize(size);
        return p;
    }

    /** Draws text (lines split at \n) in box with alignment bits, colour argb (times the font's base
     *  colour and the renderer's alpha) at size; a line wider than the box is narrowed to its width. */
    public void DrawText(TRenderer r, String text, RectF box, int alignment, int argb, float size) {
        Paint p = NewPaint(size);
        // Each channel is scaled by the base colour with integer division. For example, green 200
        // under cream (240) gives 200 * 240 / 255 = 188. Alpha is also scaled by the renderer's
        // alpha.
        p.setColor(Color.argb(Math.round(Color.alpha(argb) * r.GetAlpha()),
                Color.red(argb) * Color.red(baseColor) / 255,
                Color.green(argb) * Color.green(baseColor) / 255,
                Color.blue(argb) * Color.blue(baseColor) / 255));
        Paint.FontMetrics fm = p.getFontMetrics();
        // ascent is negative, so this is the full line height.
        float lineH = fm.descent - fm.ascent;
        String[] lines = text.split("\n", -1);
        float y = box.top;
        if ((alignment & TextAlignment.kVAlignCenter.value) != 0)
            y = box.centerY() - lines.length * lineH / 2f;
        for (String line : lines) {
            float lw = p.measureText(line);
            // A line wider than its box is narrowed to fit, so it does not run into its neighbours.
            p.setTextScaleX(box.width() > 0 && lw > box.width() ? box.width() / lw : 1f);
            // Alignment uses the narrowed width. A box with no width leaves lines unscaled and
            // uncapped.
            lw = Math.min(lw, box.width() > 0 ? box.width() : lw);
            float x = box.left;
            if ((alignment & TextAlignment.kHAlignCenter.value) != 0)
                x = box.centerX() - lw / 2f;
            else if ((alignment & kHAlignRight) != 0)
                x = box.right - lw;
            // Subtracting the negative ascent moves from the line's top to its baseline.
            r.GetCanvas().drawText(line, x, y - fm.ascent, p);
            y += lineH;
        }
    }
}
