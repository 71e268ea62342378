package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;

/** A push button drawn from an image set (frames for normal, mouse-over, pressed and disabled);
 *  without a texture it is an invisible hit area. */
public class CSEButton extends CSEWindow {
    private final CSEAnimation imageSet = new CSEAnimation();
    private int normalId, mouseoverId, mousedownId, disabledId;
    private boolean active = true, pressed;
    private SECore.CSEEvent onClick;
    private SECore.CSEMouseEvent onMouseDown;

    public CSEButton() {
    }

    public CSEButton(CSETexture texture) {
        imageSet.SetImage(texture);
    }

    public void SetGraphic(CSETexture texture) {
        imageSet.SetImage(texture);
    }

    public CSEAnimation GetImageSet() {
        return imageSet;
    }

    public void SetNormalID(int id) {
        normalId = id;
    }

    /** Kept for the image set; touch input has no hover, so this frame is not shown. */
    public void SetMouseoverID(int id) {
        mouseoverId = id;
    }

    public void SetMousedownID(int id) {
        mousedownId = id;
    }

    public void SetDisabledID(int id) {
        disabledId = id;
    }

    public void SetActive() {
        SetActive(true);
    }

    /** An inactive button shows its disabled frame and ignores presses. */
    public void SetActive(boolean active) {
        this.active = active;
        // Clearing pressed means a button turned off mid-press cannot click later on a release
        // after being turned back on.
        if (!active)
            pressed = false;
    }

    public boolean IsActive() {
        return active;
    }

    /** Runs on a release inside the button after a press on it. */
    public void SetonClick(SECore.CSEEvent evt) {
        onClick = evt;
    }

    /** Runs on a press with the point relative to the button. */
    public void SetonMouseDown(SECore.CSEMouseEvent evt) {
        onMouseDown = evt;
    }

    @Override
    protected void Render(TRenderer r) {
        if (imageSet.GetImage() == null)
            return;
        // The disabled frame comes before the pressed frame.
        int id = !active ? disabledId : pressed ? mousedownId : normalId;
        imageSet.Draw(r, new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h), id);
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        // Returns false, so a press on an inactive button is not taken.
        if (!active)
            return false;
        pressed = true;
        if (onMouseDown != null)
            onMouseDown.Process(p, true);
        return true;
    }

    @Override
    protected void OnMouseUp(TPoint p, boolean inside) {
        // A click needs the press to start on this button, the button to still be active, and the
        // release to be inside it.
        boolean click = pressed && active && inside;
        // pressed is always cleared, so a release outside cancels the press.
        pressed = false;
        if (click && onClick != null)
            onClick.Process();
    }
}
