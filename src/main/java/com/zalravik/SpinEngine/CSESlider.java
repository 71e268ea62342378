/*
 * Draws the knob centre linearly from kr to w-kr across positions 0..maxPosition, and MoveTo
 * applies the inverse to a press, drag or release, with SetPosition clamping the result.
 */
package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

/** A horizontal slider: a track texture stretched over the bounds and a round knob at a position 0..max
 *  that follows a press and drag. */
public class CSESlider extends CSEWindow {
    private CSETexture track;
    private int position, maxPosition = 100;
    private boolean dragging;
    private SECore.CSEEvent onClick;

    public void SetSliderImage(CSETexture texture) {
        track = texture;
    }

    public void SetMaxPosition(int max) {
        maxPosition = max;
    }

    public void SetPosition(int position) {
        this.position = Math.max(0, Math.min(maxPosition, position));
    }

    public int GetPosition() {
        return position;
    }

    /** Runs when a press on the slider is released (the position has moved to the finger). */
    public void SetOnClick(SECore.CSEEvent evt) {
        onClick = evt;
    }

    private float KnobRadius() {
        return h * 0.35f;
    }

    private void MoveTo(float px) {
        float r = KnobRadius();
        // px is taken from the slider's left edge; e.g. h=40 (r=14), w=228, px=114 gives
        // (114-14)/200*100 = 50; the floor of 1 avoids dividing by zero on a narrow slider.
        SetPosition(Math.round((px - r) / Math.max(1f, w - 2 * r) * maxPosition));
    }

    @Override
    protected void Render(TRenderer r) {
        float ax = GetAbsX(), ay = GetAbsY(), kr = KnobRadius();
        if (track != null)
            r.DrawImage(track.GetBitmap(), new Rect(0, 0, track.GetWidth(), track.GetHeight()),
                    new RectF(ax, ay, ax + w, ay + h), 1f, TRenderer.EBlendMode.kBlendNormal);
        // max(1, ...) keeps a zero maxPosition from dividing by zero.
        float cx = ax + kr + (w - 2 * kr) * position / Math.max(1, maxPosition), cy = ay + h / 2f;
        Paint p = r.NewPaint();
        p.setColor(Color.WHITE);
        p.setAlpha(Math.round(255 * r.GetAlpha()));
        r.GetCanvas().drawCircle(cx, cy, kr, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3f);
        p.setColor(Color.DKGRAY);
        // setColor also replaces the paint's alpha, so the renderer alpha is applied again for the
        // outline.
        p.setAlpha(Math.round(255 * r.GetAlpha()));
        r.GetCanvas().drawCircle(cx, cy, kr, p);
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // A press jumps the knob straight to the finger.
        dragging = true;
        MoveTo(p.x);
        return true;
    }

    @Override
    protected void OnMouseMove(TPoint p) {
        if (dragging)
            MoveTo(p.x);
    }

    @Override
    protected void OnMouseUp(TPoint p, boolean inside) {
        // Only a press that started here finishes; inside is not checked, so onClick runs even
        // when released outside.
        if (!dragging)
            return;
        dragging = false;
        MoveTo(p.x);
        if (onClick != null)
            onClick.Process();
    }
}
