package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

/** A window of bubbles rising through its bounds and coming back in at the bottom (the mine game). */
public class CSEBubbles extends CSEWindow {
    private CSETexture image;
    private int frameW, frameH;
    private float upForce = 1f;
    /** Per bubble: x, y, size, speed factor, wobble phase; x and y relative to the window. */
    private float[][] items = new float[0][];
    private float time;

    /** Bubble image: the first w x h frame of tex (0 = whole texture). */
    public void SetImage(CSETexture tex, int w, int h) {
        image = tex;
        frameW = w;
        frameH = h;
    }

    /** Number of bubbles; each starts at a random height. */
    public void SetItemsCount(int n) {
        // Uses h and w, so the window bounds must be set before this call.
        items = new float[n][];
        for (int i = 0; i < n; i++) {
            items[i] = new float[5];
            NewBubble(items[i]);
            // NewBubble places the bubble at the bottom. Its height is then spread over the window
            // so the bubbles do not rise in one row.
            items[i][1] = SECore.RANDOM(h);
        }
    }

    /** Rising speed in px per frame (each bubble between half and one and a half of it). */
    public void SetUpForce(float force) {
        upForce = force;
    }

    /** Puts bubble b below the bottom edge at a random x with a random size and speed. */
    private void NewBubble(float[] b) {
        // b[2] scales the frame size, starting from 0.3.
        b[2] = 0.3f + SECore.RANDOM(0.7f);
        b[0] = SECore.RANDOM(w);
        b[1] = h;
        // b[3] starts from 0.5, which gives the speed range that SetUpForce describes.
        b[3] = 0.5f + SECore.RANDOM(1f);
        b[4] = SECore.RANDOM(6.28f);
    }

    @Override
    protected void Update(float dt) {
        time += dt;
        for (float[] b : items) {
            // dt / FRAME_DELAY turns elapsed time into frames, so upForce stays in px per frame
            // whatever the frame rate.
            b[1] -= upForce * b[3] * dt / SECore.FRAME_DELAY;
            // A bubble restarts only when it is fully above the top edge. b[1] is its top, and
            // b[2] scales its height.
            if (b[1] < -FrameH() * b[2])
                NewBubble(b);
        }
    }

    private int FrameW() {
        // With frameW 0 an image is required; image is not checked for null here.
        return frameW > 0 ? frameW : image.GetWidth();
    }

    private int FrameH() {
        return frameH > 0 ? frameH : image.GetHeight();
    }

    @Override
    protected void Render(TRenderer r) {
        if (image == null)
            return;
        Bitmap bmp = image.GetBitmap();
        Rect src = new Rect(0, 0, FrameW(), FrameH());
        for (float[] b : items) {
            float bw = FrameW() * b[2], bh = FrameH() * b[2];
            // The wobble is ±6 px with a period of 400 * 2π, about 2513 ms. b[0] is the bubble's
            // centre.
            float bx = GetAbsX() + b[0] + 6f * (float) Math.sin(time / 400f + b[4]), by = GetAbsY() + b[1];
            r.DrawImage(bmp, src, new RectF(bx - bw / 2, by, bx + bw / 2, by + bh), 1f, TRenderer.EBlendMode.kBlendNormal);
        }
    }
}
