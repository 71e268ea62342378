/*
 * Singleton renderer that draws with a Canvas into an ARGB bitmap the size of the design screen. A
 * stack of alpha factors lets nested draws fade together: PushAlpha multiplies the current alpha,
 * PopAlpha restores it, and every Paint from NewPaint carries it. BeginDraw resets the stack and
 * can clear the buffer, and EndDraw invalidates the AppView so the finished buffer appears in its
 * next onDraw.
 */
package com.zalravik.iEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

/** Draws into the design-size back-buffer bitmap that AppView shows scaled. */
public class TRenderer {
    public enum EBlendMode { kBlendNormal, kBlendAdditiveAlpha }

    private static TRenderer instance;
    private Bitmap buffer;
    private Canvas canvas;
    private final ArrayDeque<Float> alphas = new ArrayDeque<>();
    private float alpha = 1f;

    public static TRenderer GetInstance() {
        if (instance == null)
            instance = new TRenderer();
        return instance;
    }

    private TRenderer() {
        // The default size matches the 1024x768 root window of TPlatform's window manager.
        SetSize(1024, 768);
    }

    /** Recreates the back buffer at w x h. */
    public void SetSize(int w, int h) {
        // An unchanged size keeps the buffer; a new size makes a new bitmap and canvas, so any
        // canvas or bitmap fetched earlier is no longer drawn to or shown.
        if (buffer != null && buffer.getWidth() == w && buffer.getHeight() == h)
            return;
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
    }

    public Canvas GetCanvas() {
        return canvas;
    }

    public Bitmap GetBuffer() {
        return buffer;
    }

    public float GetAlpha() {
        return alpha;
    }

    public void PushAlpha(float a) {
        alphas.push(alpha);
        // For example, starting at 1, pushing 0.5 gives 0.5 and pushing 0.5 again gives 0.25; the
        // pops then give 0.5 and 1.
        alpha *= a;
    }

    public void PopAlpha() {
        // Popping an empty stack resets the alpha to 1 instead of throwing.
        alpha = alphas.isEmpty() ? 1f : alphas.pop();
    }

    /** Anti-aliased, filtered Paint with the current alpha. */
    public Paint NewPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setAlpha(Clamp(alpha * 255));
        return p;
    }

    public void DrawImage(Bitmap bmp, Rect src, RectF dst, float a, EBlendMode mode) {
        Paint p = NewPaint();
        // This replaces the alpha from NewPaint with the current alpha times a, so 0.5 times 0.8
        // gives 102.
        p.setAlpha(Clamp(alpha * a * 255));
        if (mode == EBlendMode.kBlendAdditiveAlpha)
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        canvas.drawBitmap(bmp, src, dst, p);
    }

    public void FillRect(RectF dst, int argb) {
        Paint p = NewPaint();
        p.setColor(argb);
        // setColor applies the colour's own alpha, which is then scaled by the current alpha, so
        // 128 at 0.5 gives 64.
        p.setAlpha(Clamp(Color.alpha(argb) * alpha));
        canvas.drawRect(dst, p);
    }

    /** Starts a frame; clear paints the buffer black. */
    public void BeginDraw(boolean clear) {
        // Pushes left unbalanced from the previous frame are dropped.
        alphas.clear();
        alpha = 1f;
        if (clear)
            canvas.drawColor(Color.BLACK);
    }

    public void Begin2d() {
        // Each Begin2d needs a matching End2d, which undoes any transforms or clips set in
        // between.
        canvas.save();
    }

    public void End2d() {
        canvas.restore();
    }

    /** Ends a frame; present shows the buffer on the AppView. */
    public void EndDraw(boolean present) {
        if (present && AppView.GetInstance() != null)
            AppView.GetInstance().invalidate();
    }

    private static int Clamp(float v) {
        // The value is rounded, then held within 0..255.
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
