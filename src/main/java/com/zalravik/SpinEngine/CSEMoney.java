package com.zalravik.SpinEngine;

import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;

/** Animated items (confetti, coins) that fall from above the screen with acceleration, optionally
 *  fluttering sideways; they fall again from the top unless single shot. */
public class CSEMoney extends CSEWindow {
    private final CSEAnimation image = new CSEAnimation();
    private float itemW = 32f, itemH = 32f, acceleration, startSpeed, flutter, left, right = 1024f;
    private int count;
    private boolean singleShot, placed = true;
    private float[] ix, iy, iv, phase, frame;

    /** Frame size in texture pixels. */
    public void SetImage(CSETexture texture, int frameWidth, int frameHeight) {
        image.SetImage(texture);
        image.SetPatternWidth(frameWidth);
        image.SetPatternHeight(frameHeight);
    }

    /** Drawn size of an item. */
    public void SetItemSize(int w, int h) {
        itemW = w;
        itemH = h;
    }

    public void SetItemsCount(int n) {
        count = n;
    }

    /** Falling speed gained per FRAME_DELAY ms, in twentieths of a pixel per FRAME_DELAY ms. */
    public void SetItemAcceleration(int a) {
        // Example: a = 10 gives 0.5 px per tick gained each tick.
        acceleration = a / 20f;
    }

    /** Starts every item again above the screen, falling at speed px per FRAME_DELAY ms. */
    public void Reset(int speed) {
        startSpeed = speed;
        placed = false;
    }

    /** Single shot: items that fall out of the screen are not brought back. */
    public void SetSingleShot(boolean on) {
        singleShot = on;
    }

    /** Items sway sideways by up to amplitude px. */
    public void SetFlutter(boolean on, int amplitude) {
        flutter = on ? amplitude : 0f;
    }

    /** Items start between x = left and x = right. */
    public void SetBoundary(int left, int right) {
        this.left = left;
        this.right = right;
    }

    private void Place(int i) {
        ix[i] = left + SECore.RANDOM(right - left);
        // The start height lies up to one screen height above -itemH, so the whole item begins
        // above the top edge and items arrive spread out rather than all at once.
        iy[i] = -itemH - SECore.RANDOM(SECoreRendering.GetScreenHeight());
        iv[i] = startSpeed;
        phase[i] = SECore.RANDOM(6.283f);
    }

    @Override
    protected void Update(float dt) {
        // Elapsed time in units of SECore.FRAME_DELAY, so motion does not depend on frame rate. A
        // dt of two frame delays gives 2 ticks: twice the speed gain and twice the distance.
        float ticks = dt / SECore.FRAME_DELAY;
        // Items are placed at the first update after Reset, so an item count, speed or boundary
        // set after Reset still applies. Until Reset is called, placed is true and no arrays
        // exist.
        if (!placed) {
            placed = true;
            ix = new float[count];
            iy = new float[count];
            iv = new float[count];
            phase = new float[count];
            frame = new float[count];
            for (int i = 0; i < count; i++)
                Place(i);
        }
        if (ix == null)
            return;
        for (int i = 0; i < ix.length; i++) {
            // Items below the bottom edge are left where they are. In single-shot mode they stay
            // there for good.
            if (iy[i] > SECoreRendering.GetScreenHeight())
                continue;
            // Speed is updated before position, so the gain of this tick already moves the item.
            iv[i] += acceleration * ticks;
            iy[i] += iv[i] * ticks;
            // At 0.1 rad per tick, one full sideways sway takes about 63 ticks.
            phase[i] += 0.1f * ticks;
            // A quarter frame per tick: the animation shows a new frame every 4 ticks.
            frame[i] += 0.25f * ticks;
            if (iy[i] > SECoreRendering.GetScreenHeight() && !singleShot)
                Place(i);
        }
    }

    @Override
    protected void Render(TRenderer r) {
        if (ix == null || image.GetImage() == null)
            return;
        for (int i = 0; i < ix.length; i++) {
            float x0 = GetAbsX() + ix[i] + flutter * (float) Math.sin(phase[i]), y0 = GetAbsY() + iy[i];
            image.Draw(r, new RectF(x0, y0, x0 + itemW, y0 + itemH), frame[i], 1f, TRenderer.EBlendMode.kBlendNormal);
        }
    }
}
