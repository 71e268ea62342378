package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

/** A money amount that counts from its current value to a target value, drawn like a CSELabel. */
public class CSECounter extends CSEWindow {
    private double current, target;
    private float speed = 1f;
    private boolean adaptive;
    private CSEFont font;
    private float fontSize;
    private int alignment = -1;
    private boolean shadow;
    private float shadowOffset, shadowAlpha;
    private SECore.CSEEvent onTargetReached, onTargetChanged;

    public CSECounter() {
        this(false);
    }

    public CSECounter(boolean adaptive) {
        this.adaptive = adaptive;
    }

    /** Adaptive: each step also covers a twentieth of the remaining gap, so big amounts count up quickly. */
    public void SetAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    /** Units counted per FRAME_DELAY ms. */
    public void SetSpeed(float speed) {
        this.speed = speed;
    }

    /** Shows value at once (current and target both become value). */
    public void SetCurrentValue(double value) {
        // Current is set before the target, so the next Update sees them equal: there is no
        // count-up and onTargetReached does not run.
        current = value;
        ChangeTarget(value);
    }

    public void SetTargetValue(double value) {
        ChangeTarget(value);
    }

    public void SetTargetValue(float value, float speed) {
        this.speed = speed;
        ChangeTarget(value);
    }

    public float GetCurrentValue() {
        // Narrowed to float, so very large amounts lose their cents here; counting itself stays in
        // double.
        return (float) current;
    }

    public float GetTargetValue() {
        return (float) target;
    }

    /** Runs when counting arrives at the target. */
    public void SetOnTargetReached(SECore.CSEEvent evt) {
        onTargetReached = evt;
    }

    /** Runs when the target changes to a new value. */
    public void SetOnTargetChanged(SECore.CSEEvent evt) {
        onTargetChanged = evt;
    }

    public void SetFont(CSEFont font) {
        this.font = font;
    }

    public void SetFontSize(int size) {
        fontSize = size;
    }

    public void SetAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void SetShadow(boolean on, float offset, float alpha) {
        shadow = on;
        shadowOffset = offset;
        shadowAlpha = alpha;
    }

    private void ChangeTarget(double value) {
        // An unchanged target returns early, so onTargetChanged fires only on a real change.
        if (value == target)
            return;
        target = value;
        if (onTargetChanged != null)
            onTargetChanged.Process();
    }

    @Override
    protected void Update(float dt) {
        if (current == target)
            return;
        // This is dt in frames. For example, dt = 2 * FRAME_DELAY gives ticks = 2.
        float ticks = dt / SECore.FRAME_DELAY;
        double gap = target - current, step = Math.abs(speed) * ticks;
        if (adaptive)
            step = Math.max(Math.max(step, 0.01 * ticks), Math.abs(gap) * Math.min(1f, ticks / 20f));
        // Snapping to the target within one step avoids overshoot and makes current equal target
        // exactly. Updates then stop, and onTargetReached runs once per arrival.
        if (Math.abs(gap) <= step) {
            current = target;
            if (onTargetReached != null)
                onTargetReached.Process();
        } else
            current += Math.signum(gap) * step;
    }

    @Override
    protected void Render(TRenderer r) {
        // A fontSize of 0 falls back to the font's own size.
        CSELabel.DrawCaption(r, new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h), GetColorArgb(),
                CSELabel.Money(current), font, fontSize > 0 || font == null ? fontSize : font.GetSize(), alignment,
                shadow, shadowOffset, shadowAlpha);
    }
}
