package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

import java.util.Locale;

/** A window showing one caption in its box with a font, alignment, colour (SetColor) and optional shadow. */
public class CSELabel extends CSEWindow {
    private String caption = "";
    private CSEFont font;
    private float fontSize;
    /**
     * -1 means unset; DrawCaption then uses the font's alignment.
     */
    private int alignment = -1;
    private boolean autoFormat;
    private boolean shadow;
    private float shadowOffset, shadowAlpha;

    public CSELabel() {
    }

    public CSELabel(String caption) {
        this.caption = caption;
    }

    public void SetCaption(String caption) {
        this.caption = caption;
    }

    /** A number: money format (1,234.50) with SetCaptionAutoFormat, otherwise as is (whole numbers without decimals). */
    public void SetCaption(double value) {
        // For example, 1234.5 gives "1,234.50" with auto format; otherwise 3.0 gives "3" and 2.5
        // gives "2.5".
        caption = autoFormat ? Money(value) : value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf((float) value);
    }

    public void SetCaptionAutoFormat() {
        SetCaptionAutoFormat(true);
    }

    public void SetCaptionAutoFormat(boolean on) {
        autoFormat = on;
    }

    public void SetFont(CSEFont font, int size) {
        this.font = font;
        fontSize = size;
    }

    /** CSEFont alignment bits; unset = the font's own alignment. */
    public void SetAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** A black copy of the text offset by offset px at alpha behind it. */
    public void SetShadow(boolean on, int offset, float alpha) {
        shadow = on;
        shadowOffset = offset;
        shadowAlpha = alpha;
    }

    @Override
    protected void Render(TRenderer r) {
        DrawCaption(r, new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h), GetColorArgb(), caption, font,
                fontSize, alignment, shadow, shadowOffset, shadowAlpha);
    }

    static String Money(double value) {
        // Locale.US fixes comma grouping and a dot decimal on any device.
        return String.format(Locale.US, "%,.2f", value);
    }

    /** Draws text (and its shadow) in box in colour argb. */
    static void DrawCaption(TRenderer r, RectF box, int argb, String text, CSEFont font, float size, int alignment,
                            boolean shadow, float shadowOffset, float shadowAlpha) {
        // Without a font or with empty text, nothing is drawn, not even the shadow.
        if (font == null || text == null || text.isEmpty())
            return;
        int align = alignment < 0 ? font.GetAlignment() : alignment;
        if (shadow) {
            RectF s = new RectF(box);
            s.offset(shadowOffset, shadowOffset);
            // The shadow ignores the label colour's alpha and is drawn first, so the text covers
            // it.
            font.DrawText(r, text, s, align, Color.argb(Math.round(255 * shadowAlpha), 0, 0, 0), size);
        }
        font.DrawText(r, text, box, align, argb, size);
    }
}
