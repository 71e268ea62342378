/*
 * Overrides the dialog's move hooks: StartMove resets the clock, StepMove advances it, counts
 * landed slices on PopIn and ends the move when the last slice finishes, and Draw renders the
 * dialog once per strip, each clipped to its column or row and shifted by that strip's progress.
 * Outside a move Draw is the plain dialog draw.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;

import com.zalravik.iEngine.TRenderer;

/** A dialog cut into strips that slide in one after another on PopIn and back out on PopOut;
 *  it deletes itself once popped out. */
public class CSESlicedDialog extends CSEDialog {
    /** Vertical slides move columns, horizontal slides move rows; "From" names the strip that moves first. */
    public enum SliceDirection {
        Slice_TopToBottomFromLeft, Slice_TopToBottomFromRight, Slice_BottomToTopFromLeft, Slice_BottomToTopFromRight,
        Slice_LeftToRightFromTop, Slice_LeftToRightFromBottom, Slice_RightToLeftFromTop, Slice_RightToLeftFromBottom;

        public static SliceDirection forValue(int value) {
            // value indexes the declaration order, so only 0..7 are valid.
            return values()[value];
        }
    }

    /**
     * Ticks between the starts of successive slices; SLICE_SPEED is pixels per tick.
     */
    private static final float SLICE_DELAY = 4f;
    private static final float SLICE_SPEED = 30f;
    private SliceDirection sliceDirection = SliceDirection.Slice_TopToBottomFromLeft;
    private int slices = 5, landed;
    private float elapsed;
    private boolean slicing, out;
    private SECore.CSEReelEvent onSliceBouncedBack;

    public CSESlicedDialog() {
        SetAutoDelete();
    }

    public void SetNumberOfSlices(int n) {
        slices = n;
    }

    public void SetSliceDirection(SliceDirection d) {
        sliceDirection = d;
    }

    /** Runs with the slice's order (0 = first to move) each time a slice lands on PopIn. */
    public void SetOnSliceBouncedBack(SECore.CSEReelEvent evt) {
        onSliceBouncedBack = evt;
    }

    private boolean Vertical() {
        return sliceDirection.ordinal() < 4;
    }

    private float Distance() {
        return Vertical() ? h : w;
    }

    /** 0..1: how far slice k (in moving order) has travelled. */
    private float Progress(int k) {
        // Ticks one slice takes: h=300 vertical gives 10, so slice 2 starts at 8 and is at 0.5
        // when elapsed is 13; the floor of 1 avoids dividing by zero.
        float d = Math.max(1f, Distance() / SLICE_SPEED);
        return Math.max(0f, Math.min(1f, (elapsed - k * SLICE_DELAY) / d));
    }

    @Override
    protected void StartMove(boolean out) {
        this.out = out;
        elapsed = 0f;
        landed = 0;
        slicing = true;
    }

    @Override
    protected void StepMove(float ticks) {
        if (!slicing)
            return;
        elapsed += ticks;
        // A loop rather than an if, because one large tick can land several slices; events fire in
        // moving order.
        while (!out && landed < slices && Progress(landed) >= 1f) {
            landed++;
            if (onSliceBouncedBack != null)
                onSliceBouncedBack.Process(landed - 1);
        }
        slicing = Progress(slices - 1) < 1f;
    }

    @Override
    protected boolean IsMoving() {
        return slicing;
    }

    @Override
    public void Draw(TRenderer r) {
        if (!enabled || !slicing) {
            super.Draw(r);
            return;
        }
        Canvas c = r.GetCanvas();
        r.PushAlpha(alpha);
        DrawBackgroundFade(r);
        r.PopAlpha();
        hideBackgroundFade = true;
        int d = sliceDirection.ordinal();
        boolean fromEnd = d % 2 == 1;
        // Top-to-bottom and left-to-right strips start at a negative offset, above or to the left;
        // the others start below or to the right.
        float sign = (d == 0 || d == 1 || d == 4 || d == 5) ? -1f : 1f;
        float ax = GetAbsX(), ay = GetAbsY();
        for (int k = 0; k < slices; k++) {
            int pos = fromEnd ? slices - 1 - k : k;
            // Pop-in shrinks the offset from the full distance to 0 and pop-out grows it; e.g.
            // p=0.25, h=300, top-to-bottom in: 0.75*300*-1 = -225.
            float p = Progress(k), off = (out ? p : 1f - p) * Distance() * sign;
            c.save();
            if (Vertical()) {
                c.translate(0f, off);
                // Translating first also moves the clip, so the strip and its window move
                // together.
                c.clipRect(ax + pos * w / slices, ay, ax + (pos + 1) * w / slices, ay + h);
            } else {
                c.translate(off, 0f);
                c.clipRect(ax, ay + pos * h / slices, ax + w, ay + (pos + 1) * h / slices);
            }
            super.Draw(r);
            c.restore();
        }
        hideBackgroundFade = false;
    }
}
