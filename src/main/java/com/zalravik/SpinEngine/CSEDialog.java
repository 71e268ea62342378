package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

/** A container window that slides in (PopIn) and out (PopOut) along a direction, fades, dims the screen
 *  behind it, can be modal, expire after a time and delete itself once closed. */
public class CSEDialog extends CSEWindow {
    public enum DialogDirection { Dialog_LeftToRight, Dialog_RightToLeft, Dialog_TopToBottom, Dialog_BottomToTop }

    private DialogDirection direction = DialogDirection.Dialog_LeftToRight;
    private float targetCoordinate, popupSpeed = 20f;
    private boolean moving, moveVertical;
    private float moveTarget;
    private boolean inTransition, closing, modal, opaque, becomeOpaque, autoDelete;
    private float borderX, borderY;
    /**
     * A brightness of 1 means no dimming, so nothing is drawn behind the dialog.
     */
    private float bgBrightness = 1f, bgTarget = 1f, bgSpeed;
    /** Set while a subclass draws the background dim itself. */
    protected boolean hideBackgroundFade;
    private int expireMs;
    private float expireElapsed;
    private SECore.CSEEvent onTransitionEnd, onTimerExpire, onRelease;

    public CSEDialog() {
    }

    /** The flag has no effect in this engine. */
    public CSEDialog(boolean flag) {
    }

    /** The way PopIn comes in; PopOut leaves back the same way, off the screen. */
    public void SetMovingDirection(DialogDirection direction) {
        this.direction = direction;
    }

    /** Where PopIn stops: x (parent coordinates) for horizontal directions, y for vertical ones. */
    public void SetTargetCoordinate(float c) {
        targetCoordinate = c;
    }

    /** Pixels per FRAME_DELAY ms. */
    public void SetPopupSpeed(int speed) {
        popupSpeed = speed;
    }

    /** Speed of FadeIn/FadeOut and of FadeBackground without a speed (per FRAME_DELAY ms; 0 = at once). */
    public void SetFadeSpeed(float speed) {
        fadeSpeed = speed;
    }

    /** Enables the dialog and moves it to the target coordinate. */
    public void PopIn() {
        Enable();
        // Cleared so that a PopIn which interrupts a PopOut ends open rather than disabling the
        // dialog.
        closing = false;
        inTransition = true;
        StartMove(false);
    }

    /** Moves the dialog off the screen; when its transitions end it is disabled, released and, with
     *  auto-delete, destroyed. */
    public void PopOut() {
        closing = true;
        inTransition = true;
        StartMove(true);
    }

    @Override
    public void FadeIn(float speed) {
        super.FadeIn(speed);
        inTransition = true;
    }

    /** Fades to 0; with disable the dialog closes as after PopOut when its transitions end. */
    @Override
    public void FadeOut(float speed, boolean disable) {
        // False is passed up so that disabling goes through closing. The dialog then closes in
        // EndTransition once every transition has ended, with release and auto-delete.
        super.FadeOut(speed, false);
        inTransition = true;
        if (disable)
            closing = true;
    }

    /** Dims the screen behind the dialog to half brightness. */
    public void FadeBackground() {
        FadeBackground(1f, 0.5f, fadeSpeed);
    }

    public void FadeBackground(float from, float to) {
        FadeBackground(from, to, fadeSpeed);
    }

    /** Brightness of the screen behind the dialog goes from from to to (1 = undimmed, 0 = black) by speed per FRAME_DELAY ms. */
    public void FadeBackground(float from, float to, float speed) {
        // With speed 0 or below, the brightness jumps straight to to, because a zero step would
        // never reach it.
        bgBrightness = speed > 0f ? from : to;
        bgTarget = to;
        bgSpeed = speed;
    }

    /** Modal: takes every press that reaches it, inside or outside its bounds. */
    public void SetModal(boolean modal) {
        this.modal = modal;
    }

    /** Opaque: takes the presses inside its bounds (less the border) that no child took. */
    public void SetOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Becomes opaque when a PopIn ends. */
    public void SetBecomeOpaque(boolean on) {
        becomeOpaque = on;
    }

    /** Margin around the dialog's art that does not count as its opaque area. */
    public void SetBorder(float x, float y) {
        borderX = x;
        borderY = y;
    }

    public void SetAutoDelete() {
        SetAutoDelete(true);
    }

    public void SetAutoDelete(boolean on) {
        autoDelete = on;
    }

    /** After ms the timer-expire event runs and the dialog pops out (unless it already is closing). */
    public void SetAutoExpireInterval(int ms) {
        expireMs = ms;
        expireElapsed = 0f;
    }

    public void SetOnTimerExpire(SECore.CSEEvent evt) {
        onTimerExpire = evt;
    }

    /** Runs once each time the running pop and fade transitions have all finished. */
    public void SetOnTransitionEnd(SECore.CSEEvent evt) {
        onTransitionEnd = evt;
    }

    /** Runs when the dialog has closed (after PopOut), before an auto-delete. */
    public void SetOnRelease(SECore.CSEEvent evt) {
        onRelease = evt;
    }

    /** Starts the pop movement in or out. */
    protected void StartMove(boolean out) {
        moveVertical = direction == DialogDirection.Dialog_TopToBottom || direction == DialogDirection.Dialog_BottomToTop;
        moveTarget = targetCoordinate;
        if (out) {
            // px and py are the parent's absolute position. Subtracting them turns a screen edge
            // into parent coordinates. Example: parent at absolute x 100, w 300, LeftToRight gives
            // target -400, so the right edge lands at screen x 0.
            float px = GetAbsX() - x, py = GetAbsY() - y;
            switch (direction) {
                // PopOut leaves by the side PopIn came from, ending fully off screen.
                case Dialog_LeftToRight: moveTarget = -w - px; break;
                case Dialog_RightToLeft: moveTarget = SECoreRendering.GetScreenWidth() - px; break;
                case Dialog_TopToBottom: moveTarget = -h - py; break;
                default: moveTarget = SECoreRendering.GetScreenHeight() - py; break;
            }
        }
        moving = true;
    }

    protected void StepMove(float ticks) {
        if (!moving)
            return;
        float pos = moveVertical ? y : x, d = moveTarget - pos, step = popupSpeed * ticks;
        // Snapping within one step lands exactly on the target, so the equality test below ends
        // the move.
        pos = Math.abs(d) <= step ? moveTarget : pos + Math.signum(d) * step;
        if (moveVertical)
            y = pos;
        else
            x = pos;
        moving = pos != moveTarget;
    }

    protected boolean IsMoving() {
        return moving;
    }

    @Override
    protected void Update(float dt) {
        float ticks = dt / SECore.FRAME_DELAY;
        StepMove(ticks);
        // The background dim runs on its own and does not hold back EndTransition.
        if (bgBrightness != bgTarget) {
            float step = bgSpeed * ticks, d = bgTarget - bgBrightness;
            bgBrightness = Math.abs(d) <= step ? bgTarget : bgBrightness + Math.signum(d) * step;
        }
        // elapsed only grows while expireMs > 0. Zeroing expireMs makes the timer fire once.
        if (expireMs > 0 && (expireElapsed += dt) >= expireMs) {
            expireMs = 0;
            if (onTimerExpire != null)
                onTimerExpire.Process();
            if (!closing)
                PopOut();
        }
        // Runs once per transition, only after both the move and the fade have stopped, because
        // EndTransition clears inTransition.
        if (inTransition && !IsMoving() && !IsFading())
            EndTransition();
    }

    private void EndTransition() {
        inTransition = false;
        // closing is read and cleared before the events run, so the rest of this call acts on the
        // transition that just ended.
        boolean closed = closing;
        closing = false;
        if (onTransitionEnd != null)
            onTransitionEnd.Process();
        if (closed) {
            Disable();
            if (onRelease != null)
                onRelease.Process();
            if (autoDelete)
                SECore.DestroyGameWindow(this);
        } else if (becomeOpaque)
            opaque = true;
    }

    protected void DrawBackgroundFade(TRenderer r) {
        if (bgBrightness < 1f)
            r.FillRect(new RectF(0, 0, SECoreRendering.GetScreenWidth(), SECoreRendering.GetScreenHeight()),
                    Color.argb(Math.round((1f - bgBrightness) * 255), 0, 0, 0));
    }

    @Override
    protected void Render(TRenderer r) {
        if (!hideBackgroundFade)
            DrawBackgroundFade(r);
    }

    @Override
    protected boolean IsModal() {
        return modal;
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // Only presses inside the border inset count. Example: w 400 and borderX 20 accept x from
        // 20 up to, but not including, 380.
        return opaque && p.x >= borderX && p.y >= borderY && p.x < w - borderX && p.y < h - borderY;
    }
}
