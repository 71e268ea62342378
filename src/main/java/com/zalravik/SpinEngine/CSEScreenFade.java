/*
 * Blacks out the whole screen and fades that cover toward alpha 0 as it ticks; OnFadeEnd then
 * destroys the window.
 */
package com.zalravik.SpinEngine;

import android.graphics.Color;
import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

/** Full-screen black cover that fades away once adopted and then removes itself. */
public class CSEScreenFade extends CSEWindow {
    public CSEScreenFade() {
        SetBounds(0, 0, SECoreRendering.GetScreenWidth(), SECoreRendering.GetScreenHeight());
        // false skips Disable at the end; OnFadeEnd removes the window instead.
        FadeOut(fadeSpeed, false);
    }

    @Override
    protected void Render(TRenderer r) {
        r.FillRect(new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h), Color.BLACK);
    }

    @Override
    protected void OnFadeEnd() {
        SECore.DestroyGameWindow(this);
    }
}
