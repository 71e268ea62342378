package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

/** A box that toggles when clicked, drawn from a texture holding the unchecked and the checked frame. */
public class CSECheckBox extends CSEWindow {
    private final CSEAnimation image = new CSEAnimation();
    private boolean checked, pressed;
    private SECore.CSEEvent onClick;

    /** Frame size in texture pixels; width 0 = the texture's width, height 0 = half its height
     *  (unchecked frame on top, checked frame below). */
    public void SetCheckBoxImage(CSETexture texture, int patternWidth, int patternHeight) {
        image.SetImage(texture);
        image.SetPatternWidth(patternWidth);
        // Height 0 means two stacked frames of half the texture each: frame 0 is unchecked (top)
        // and frame 1 is checked (bottom).
        image.SetPatternHeight(patternHeight > 0 ? patternHeight : texture.GetHeight() / 2f);
    }

    public void SetChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean GetChecked() {
        return checked;
    }

    /** Runs after a click has toggled the box. */
    public void SetOnClick(SECore.CSEEvent evt) {
        onClick = evt;
    }

    @Override
    protected void Render(TRenderer r) {
        if (image.GetImage() != null)
            image.Draw(r, new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h), checked ? 1 : 0);
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        pressed = true;
        return true;
    }

    @Override
    protected void OnMouseUp(TPoint p, boolean inside) {
        // A click needs both the press and the release on this box. Clearing pressed means a
        // release with no matching press never toggles it.
        boolean click = pressed && inside;
        pressed = false;
        if (click) {
            checked = !checked;
            if (onClick != null)
                onClick.Process();
        }
    }
}
