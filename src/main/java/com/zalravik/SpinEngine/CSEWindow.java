package com.zalravik.SpinEngine;

import android.graphics.Color;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;

/** Base of every SpinEngine window: bounds, alpha and colour, z-order, name lookup and alpha fades. */
public class CSEWindow extends TWindow {
    protected String name = "";
    /** Colour set by SetColor, components 0..1 (default white). */
    protected float red = 1f, green = 1f, blue = 1f;
    /** Alpha change per FRAME_DELAY ms used by FadeIn()/FadeOut() without a speed; 0 = at once. */
    protected float fadeSpeed = 0.05f;
    private float fadeStep, fadeTarget;
    private boolean fading, disableAfterFade;

    public void SetBounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public void SetBoundsRect(int x1, int y1, int x2, int y2) {
        // x2,y2 are the far edges, so (10,10,30,20) gives a width of 20 and a height of 10.
        SetBounds(x1, y1, x2 - x1, y2 - y1);
    }

    /** Top-left relative to the parent. */
    public TPoint GetWindowPos() {
        // Casting truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
        return new TPoint((int) x, (int) y);
    }

    public int GetWindowWidth() {
        return (int) w;
    }

    public int GetWindowHeight() {
        return (int) h;
    }

    /** Sets the window's own alpha (0..1) and stops a running fade. */
    public void SetAlpha(float a) {
        alpha = a;
        fading = false;
    }

    public float GetAlpha() {
        return alpha;
    }

    /** Alpha first: a sets the window alpha (as SetAlpha), r,g,b the colour (0..1). */
    public void SetColor(float a, float r, float g, float b) {
        // Because this goes through SetAlpha, setting a colour also stops a running fade.
        SetAlpha(a);
        red = r;
        green = g;
        blue = b;
    }

    /** The SetColor colour, opaque, as ARGB (the window alpha applies through the renderer). */
    public int GetColorArgb() {
        return Color.rgb(C(red), C(green), C(blue));
    }

    private static int C(float v) {
        // Rounds, then clamps to 0..255, so 0.5 gives 128 and 1.2 gives 255.
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }

    public void SetName(String name) {
        this.name = name;
    }

    public String GetName() {
        return name;
    }

    /** The first descendant (depth first) whose name is name, or null. */
    public TWindow GetChildWindow(String name) {
        for (TWindow c : children) {
            // Children that are not CSEWindows are skipped, and so is their whole subtree.
            if (c instanceof CSEWindow) {
                CSEWindow w = (CSEWindow) c;
                // name must not be null. A window is tested before its own children, so a parent
                // wins over a child with the same name.
                if (name.equals(w.name))
                    return w;
                TWindow found = w.GetChildWindow(name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public void BringToFront() {
        if (parent != null)
            parent.AdoptChild(this);
    }

    public void SendToBack() {
        if (parent != null)
            parent.MoveChild(this, 0);
    }

    /** kOneHigher: one place up in the parent's z-order. */
    public void SetWindowDepth(EDepth depth) {
        if (parent != null)
            parent.MoveChild(this, parent.IndexOfChild(this) + 1);
    }

    /** Puts this window just above other, in other's parent. */
    public void SetWindowDepth(CSEWindow other) {
        TWindow p = other.GetParent();
        if (p == null || other == this)
            return;
        // Adopting first moves this window into p, on top. Reading other's index only afterwards
        // gives its final position.
        p.AdoptChild(this);
        p.MoveChild(this, p.IndexOfChild(other) + 1);
    }

    public void FadeIn() {
        FadeIn(fadeSpeed);
    }

    /** Enables the window and raises its alpha from 0 to 1 by speed per frame. */
    public void FadeIn(float speed) {
        Enable();
        // The fade always starts from 0, even if the window is already visible.
        alpha = 0f;
        StartFade(1f, speed, false);
    }

    public void FadeOut() {
        FadeOut(fadeSpeed);
    }

    public void FadeOut(float speed) {
        FadeOut(speed, true);
    }

    /** Lowers the alpha to 0 by speed per frame; disable: the window is disabled when it reaches 0. */
    public void FadeOut(float speed, boolean disable) {
        StartFade(0f, speed, disable);
    }

    private void StartFade(float target, float speed, boolean disable) {
        fadeTarget = target;
        fadeStep = speed;
        disableAfterFade = disable;
        fading = true;
        // A speed of 0 or less completes the fade within this call, including the disable and
        // OnFadeEnd.
        if (speed <= 0f)
            StepFade(0f);
    }

    /** True while a FadeIn/FadeOut runs. */
    public boolean IsFading() {
        return fading;
    }

    private void StepFade(float dt) {
        // Scales the step by frame time. A speed of 0.05 with dt 20 gives 0.05 per frame, or 20
        // frames (400 ms) from 0 to 1. A dt of 40 doubles the step.
        float step = fadeStep <= 0f ? 1f : fadeStep * dt / SECore.FRAME_DELAY;
        alpha = alpha < fadeTarget ? Math.min(fadeTarget, alpha + step) : Math.max(fadeTarget, alpha - step);
        // The exact comparison works because min/max clamp alpha onto fadeTarget.
        if (alpha == fadeTarget) {
            fading = false;
            if (disableAfterFade)
                Disable();
            OnFadeEnd();
        }
    }

    /** Called when a fade reaches its target. */
    protected void OnFadeEnd() {
    }

    @Override
    public void Tick(float dt) {
        // The fade advances only while enabled and before the children tick. A disabled window's
        // fade holds its alpha.
        if (enabled && fading)
            StepFade(dt);
        super.Tick(dt);
    }
}
