package com.zalravik.SpinEngine;

import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

/** Frames of one size cut from a texture, left to right then top to bottom; draws a frame into a rect. */
public class CSEAnimation {
    private CSETexture image;
    private float patternWidth, patternHeight;
    private boolean blending, blendWrap = true;

    public void SetImage(CSETexture image) {
        this.image = image;
    }

    public CSETexture GetImage() {
        return image;
    }

    /** Frame width in texture pixels; 0 = the texture's width. */
    public void SetPatternWidth(float w) {
        patternWidth = w;
    }

    /** Frame height in texture pixels; 0 = the texture's height. */
    public void SetPatternHeight(float h) {
        patternHeight = h;
    }

    public void SetFrameBlending(boolean on) {
        SetFrameBlending(on, true);
    }

    /** on: a fractional frame cross-fades into the next; wrap: the last frame also blends into frame 0. */
    public void SetFrameBlending(boolean on, boolean wrap) {
        blending = on;
        blendWrap = wrap;
    }

    public float GetFrameWidth() {
        // With no pattern width and no image this returns 0.
        return patternWidth > 0 || image == null ? patternWidth : image.GetWidth();
    }

    public float GetFrameHeight() {
        return patternHeight > 0 || image == null ? patternHeight : image.GetHeight();
    }

    public int GetFrameCount() {
        if (image == null)
            return 1;
        // Partial frames are dropped. A 500 px texture with 188 px frames has 2 columns.
        int cols = (int) (image.GetWidth() / GetFrameWidth());
        int rows = (int) (image.GetHeight() / GetFrameHeight());
        // Never below 1, so the modulo in GetFrameRect cannot divide by zero.
        return Math.max(1, cols) * Math.max(1, rows);
    }

    /** Texture rect of frame (taken modulo the frame count). */
    public Rect GetFrameRect(int frame) {
        float fw = GetFrameWidth(), fh = GetFrameHeight();
        // Needs an image: image is dereferenced here without a null check.
        int cols = Math.max(1, (int) (image.GetWidth() / fw));
        int n = GetFrameCount();
        // Wraps negative frames too. With 8 frames, -1 gives 7 and 9 gives 1.
        frame = ((frame % n) + n) % n;
        float left = (frame % cols) * fw, top = (frame / cols) * fh;
        // Right and bottom are clamped to the texture, so a last partial column or row is cut
        // short.
        return new Rect(Math.round(left), Math.round(top), Math.round(Math.min(image.GetWidth(), left + fw)),
                Math.round(Math.min(image.GetHeight(), top + fh)));
    }

    public void Draw(TRenderer r, RectF dst, int frame) {
        Draw(r, dst, (float) frame, 1f, TRenderer.EBlendMode.kBlendNormal);
    }

    /** Draws frame (fractional with blending: the next frame over it at the fraction's alpha). */
    public void Draw(TRenderer r, RectF dst, float frame, float alpha, TRenderer.EBlendMode mode) {
        if (image == null)
            return;
        int f = (int) Math.floor(frame);
        r.DrawImage(image.GetBitmap(), GetFrameRect(f), dst, alpha, mode);
        float t = frame - f;
        int n = GetFrameCount();
        // For example, frame 2.25 draws frame 2, then frame 3 over it at alpha 0.25. Without wrap,
        // the last frame is drawn alone.
        if (blending && t > 0 && n > 1 && (blendWrap || (f % n) != n - 1))
            r.DrawImage(image.GetBitmap(), GetFrameRect(f + 1), dst, alpha * t, mode);
    }
}
