package com.zalravik.SpinEngine;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;

/** A window that draws a texture (whole, a frame of its animation or a sub-rect) and can be animated,
 *  scaled, rotated, moved along a trajectory, flashed, and clicked through hotspots. */
public class CSEImage extends CSEWindow {
    private final CSEAnimation animation = new CSEAnimation();
    private final boolean hotspotInput;
    private float frame, animSpeed = 0.25f;
    private boolean animating, animLoop = true;
    private SECore.CSEEvent onAnimationEnd, onPaint, onTransformationEnd, onTrajectoryStep;
    private SECore.CSEEventSender onTransformationEndSender;
    private Rect subRect;
    private boolean flipX, flipY, opaque;
    private boolean shadow;
    private float shadowAlpha = 0.5f, shadowOffset = 6f, shadowSize = 12f;
    private boolean flashing;
    private float flashSpeed = 0.05f, flashDir = 1f;
    private int backgroundArgb;
    private RectF backgroundRect;
    private TRenderer.EBlendMode blendMode = TRenderer.EBlendMode.kBlendNormal;
    private TRect scaleFrom, scaleTo;
    private float scaleDuration, scaleElapsed;
    private boolean scaling, rotating;
    private float angle, rotTarget, rotSpeed;
    private CSEShape trajectory;
    private float trajPos, trajSpeed;
    private int trajStep;
    private boolean trajRotate;
    private final ArrayList<TRect> hotspotRects = new ArrayList<>();
    private final ArrayList<SECore.CSEEvent> hotspotEvents = new ArrayList<>();

    public CSEImage() {
        this(null, 0, 0, true);
    }

    public CSEImage(CSETexture texture) {
        this(texture, 0, 0, true);
    }

    public CSEImage(CSETexture texture, int patternWidth) {
        this(texture, patternWidth, 0, true);
    }

    public CSEImage(CSETexture texture, int patternWidth, int patternHeight) {
        this(texture, patternWidth, patternHeight, true);
    }

    /** Pattern 0 = the whole texture dimension; hotspotInput false: hotspots keep their events but take no presses. */
    public CSEImage(CSETexture texture, int patternWidth, int patternHeight, boolean hotspotInput) {
        this.hotspotInput = hotspotInput;
        SetGraphic(texture, patternWidth, patternHeight);
    }

    /** Swaps the texture, keeping the frame size; the animation restarts at frame 0. */
    public void SetGraphic(CSETexture texture) {
        animation.SetImage(texture);
        // Pattern size is kept; only the image and the frame position change.
        frame = 0f;
    }

    public void SetGraphic(CSETexture texture, int patternWidth, int patternHeight) {
        SetGraphic(texture);
        animation.SetPatternWidth(patternWidth);
        animation.SetPatternHeight(patternHeight);
    }

    public CSEAnimation GetAnimation() {
        return animation;
    }

    public void SetAnimation(boolean on) {
        SetAnimation(on, true);
    }

    /** Plays (on) or stops the frames; without loop it stops on the last frame and calls OnAnimationEnd. */
    public void SetAnimation(boolean on, boolean loop) {
        animating = on;
        animLoop = loop;
    }

    /** Frames per FRAME_DELAY ms. */
    public void SetAnimationSpeed(float speed) {
        animSpeed = speed;
    }

    public void SetOnAnimationEnd(SECore.CSEEvent evt) {
        onAnimationEnd = evt;
    }

    public void SetCurrentFrame(float f) {
        frame = f;
    }

    public float GetCurrentFrame() {
        return frame;
    }

    /** on: draw the texture rect (left, top)-(right, bottom) instead of a frame. */
    public void SetSubRect(boolean on, float left, float top, float right, float bottom) {
        subRect = on ? new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom)) : null;
    }

    public void SetWindowSize(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public void Flip(boolean x, boolean y) {
        flipX = x;
        flipY = y;
    }

    public void Flip_X() {
        flipX = true;
    }

    public void Flip_Y() {
        flipY = true;
    }

    public boolean IsXFlipped() {
        return flipX;
    }

    public void SetShadow() {
        SetShadow(true);
    }

    public void SetShadow(boolean on) {
        shadow = on;
    }

    /** A blurred black rect of the given alpha behind the image, offset down-right, blurred by size px. */
    public void SetShadow(boolean on, float alpha, float offset, float size) {
        shadow = on;
        shadowAlpha = alpha;
        shadowOffset = offset;
        shadowSize = size;
    }

    public void SetFlashing(boolean on) {
        SetFlashing(on, flashSpeed);
    }

    /** Alpha swings 0..1 by speed per FRAME_DELAY ms, upward first; turning it off restores alpha 1. */
    public void SetFlashing(boolean on, float speed) {
        flashing = on;
        flashSpeed = speed;
        flashDir = 1f;
        if (!on)
            alpha = 1f;
    }

    /** A black fill of alpha a behind the image over the background rect (default the whole screen). */
    public void SetBackgroundColor(float a) {
        SetBackgroundColor(a, 0f, 0f, 0f);
    }

    public void SetBackgroundColor(float a, float r, float g, float b) {
        // Channels run 0..1 and are rounded, e.g. a = 0.5 gives 128. An alpha of 0 disables the
        // fill in Render.
        backgroundArgb = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }

    /** Corners in absolute design coordinates. */
    public void SetBackgroundRect(TRect rect) {
        backgroundRect = new RectF(rect.x1, rect.y1, rect.x2, rect.y2);
    }

    public void SetBlendMode(TRenderer.EBlendMode mode) {
        blendMode = mode;
    }

    /** Opaque: takes every press inside its bounds. */
    public void SetOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Animates the bounds (rects given as x, y, width, height in parent coordinates) from from to to
     *  over duration FRAME_DELAY ticks, then calls the transformation end events. */
    public void SetScaling(TRect from, TRect to, float duration) {
        scaleFrom = from;
        scaleTo = to;
        scaleDuration = duration;
        scaleElapsed = 0f;
        scaling = true;
        // Applies the from bounds immediately, before the first Update.
        Scale(0f);
    }

    /** Turns from from degrees to to degrees by speed degrees per FRAME_DELAY ms, then calls the transformation end events. */
    public void SetRotation(float from, float to, float speed) {
        angle = from;
        rotTarget = to;
        rotSpeed = speed;
        rotating = true;
    }

    public void SetOnTransformationEnd(SECore.CSEEvent evt) {
        onTransformationEnd = evt;
    }

    public void SetOnTransformationEndSender(SECore.CSEEventSender evt) {
        onTransformationEndSender = evt;
    }

    public void SetTrajectory(CSEShape shape) {
        SetTrajectory(shape, false);
    }

    /** The window's bottom-centre follows the shape's segments, looping; rotate turns it along the path. */
    public void SetTrajectory(CSEShape shape, boolean rotate) {
        trajectory = shape;
        trajRotate = rotate;
        trajPos = 0f;
        trajStep = 0;
    }

    /** Fraction of the whole path per FRAME_DELAY ms. */
    public void SetTrajectorySpeed(float speed) {
        trajSpeed = speed;
    }

    /** Position on the path as a fraction 0..1. */
    public void SetTrajectoryOffset(float offset) {
        trajPos = offset;
    }

    public CSEShape GetTrajectory() {
        return trajectory;
    }

    /** Index of the segment the window is on. */
    public int GetCurrentTrajectoryStep() {
        return trajStep;
    }

    /** Called each time the window passes onto another segment (or back to the first). */
    public void SetOnTrajectoryStep(SECore.CSEEvent evt) {
        onTrajectoryStep = evt;
    }

    /** rect: corners relative to the window; a press inside it runs evt. */
    public void AddHotspot(TRect rect, SECore.CSEEvent evt) {
        hotspotRects.add(rect);
        hotspotEvents.add(evt);
    }

    public void ClearHotspots() {
        hotspotRects.clear();
        hotspotEvents.clear();
    }

    public SECore.CSEEvent GetOnHotspot(int i) {
        return hotspotEvents.get(i);
    }

    /** Called each time the window is drawn. */
    public void SetOnPaint(SECore.CSEEvent evt) {
        onPaint = evt;
    }

    public void DestroyAllChildren() {
        for (TWindow c : new ArrayList<>(children))
            SECore.DestroyGameWindow(c);
    }

    /** Redraws the window tree into the back buffer and copies it into this image's texture. */
    public void CaptureScreen() {
        TRenderer r = TRenderer.GetInstance();
        r.BeginDraw(true);
        SECore.GetScreen().Draw(r);
        r.EndDraw(false);
        if (animation.GetImage() != null)
            new Canvas(animation.GetImage().GetBitmap()).drawBitmap(r.GetBuffer(), 0f, 0f, null);
    }

    private void Scale(float f) {
        // Linear blend of each corner; f 0.5 puts every edge halfway.
        SetBounds(scaleFrom.x1 + (scaleTo.x1 - scaleFrom.x1) * f, scaleFrom.y1 + (scaleTo.y1 - scaleFrom.y1) * f,
                scaleFrom.x2 + (scaleTo.x2 - scaleFrom.x2) * f, scaleFrom.y2 + (scaleTo.y2 - scaleFrom.y2) * f);
    }

    private void TransformationEnd() {
        // Both events run, the plain one first.
        if (onTransformationEnd != null)
            onTransformationEnd.Process();
        if (onTransformationEndSender != null)
            onTransformationEndSender.Process(this);
    }

    @Override
    protected void Update(float dt) {
        // Every speed and duration on this class counts in these ticks.
        float ticks = dt / SECore.FRAME_DELAY;
        if (scaling) {
            scaleElapsed += ticks;
            // A duration of 0 or less jumps to the final bounds on the first Update.
            float f = scaleDuration <= 0 ? 1f : Math.min(1f, scaleElapsed / scaleDuration);
            Scale(f);
            // Scaling and rotation each end separately, so running both fires the end events
            // twice.
            if (f >= 1f) {
                scaling = false;
                TransformationEnd();
            }
        }
        if (rotating) {
            float d = rotTarget - angle, step = rotSpeed * ticks;
            // Snaps to the target once it is within one step, so it never overshoots. For example,
            // 0 to 90 at speed 4 reaches 88 after 22 ticks, then lands on 90.
            if (Math.abs(d) <= step) {
                angle = rotTarget;
                rotating = false;
                TransformationEnd();
            } else
                angle += Math.signum(d) * step;
        }
        if (trajectory != null)
            MoveOnTrajectory(ticks);
        if (flashing) {
            alpha += flashDir * flashSpeed * ticks;
            // Clamps to 1 and reverses, so the swing stays within 0..1.
            if (alpha >= 1f) {
                alpha = 1f;
                flashDir = -1f;
            } else if (alpha <= 0f) {
                alpha = 0f;
                flashDir = 1f;
            }
        }
        if (animating) {
            int n = animation.GetFrameCount();
            frame += animSpeed * ticks;
            if (frame >= n) {
                if (animLoop)
                    frame %= n;
                else {
                    // Rests on the last frame so it stays visible.
                    frame = n - 1;
                    animating = false;
                    if (onAnimationEnd != null)
                        onAnimationEnd.Process();
                }
            }
        }
    }

    private void MoveOnTrajectory(float ticks) {
        float len = trajectory.GetLength();
        // A path of zero length leaves the window where it is.
        if (len <= 0f)
            return;
        trajPos += trajSpeed * ticks;
        // Wrapping is recorded before the whole part is dropped, so the step event still fires on
        // a one-segment shape.
        boolean wrapped = trajPos >= 1f;
        // Keeps the position in 0..1; a negative result such as -0.1 becomes 0.9.
        trajPos -= (float) Math.floor(trajPos);
        float d = trajPos * len;
        int seg = 0;
        SECore.fSegment s = trajectory.GetSegment(0);
        // Walks segments, subtracting lengths; zero-length segments are never chosen.
        for (; seg < trajectory.GetSegmentCount(); seg++) {
            s = trajectory.GetSegment(seg);
            float l = (float) Math.hypot(s.b.x - s.a.x, s.b.y - s.a.y);
            if (d <= l && l > 0f)
                break;
            d -= l;
        }
        // If rounding carries d past the end, the last segment is used.
        seg = Math.min(seg, trajectory.GetSegmentCount() - 1);
        float dx = s.b.x - s.a.x, dy = s.b.y - s.a.y, l = (float) Math.hypot(dx, dy);
        float f = l > 0f ? Math.min(1f, d / l) : 1f;
        // Puts the window's bottom-centre on the path.
        x = s.a.x + dx * f - w / 2f;
        y = s.a.y + dy * f - h;
        if (trajRotate)
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (seg != trajStep || wrapped) {
            trajStep = seg;
            if (onTrajectoryStep != null)
                onTrajectoryStep.Process();
        }
    }

    @Override
    public void Draw(TRenderer r) {
        // Runs before drawing, so changes it makes show in this same frame.
        if (enabled && onPaint != null)
            onPaint.Process();
        super.Draw(r);
    }

    @Override
    protected void ApplyTransform(TRenderer r) {
        // Rotates about the window centre, covering this window's own drawing.
        if (angle != 0f)
            r.GetCanvas().rotate(angle, GetAbsX() + w / 2f, GetAbsY() + h / 2f);
    }

    @Override
    protected void Render(TRenderer r) {
        Canvas c = r.GetCanvas();
        RectF dst = new RectF(GetAbsX(), GetAbsY(), GetAbsX() + w, GetAbsY() + h);
        // The background is drawn even without a texture. backgroundRect is absolute and is not
        // moved with the window.
        if (Color.alpha(backgroundArgb) > 0)
            r.FillRect(backgroundRect != null ? backgroundRect
                    : new RectF(0, 0, SECoreRendering.GetScreenWidth(), SECoreRendering.GetScreenHeight()), backgroundArgb);
        if (animation.GetImage() == null)
            return;
        if (shadow) {
            Paint p = r.NewPaint();
            p.setColor(Color.BLACK);
            // Scaled by the renderer's alpha, e.g. 0.5 at full alpha gives 128.
            p.setAlpha(Math.round(255 * shadowAlpha * r.GetAlpha()));
            if (shadowSize > 0f)
                p.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.NORMAL));
            RectF s = new RectF(dst);
            // The shadow is the bounds rectangle, not the image's outline.
            s.offset(shadowOffset, shadowOffset);
            c.drawRect(s, p);
        }
        // save/restore limits the flip to this image.
        c.save();
        if (flipX || flipY)
            c.scale(flipX ? -1f : 1f, flipY ? -1f : 1f, dst.centerX(), dst.centerY());
        if (subRect != null)
            r.DrawImage(animation.GetImage().GetBitmap(), subRect, dst, 1f, blendMode);
        else
            animation.Draw(r, dst, frame, 1f, blendMode);
        c.restore();
    }

    @Override
    protected boolean OnMouseDown(TPoint p) {
        if (hotspotInput)
            for (int i = 0; i < hotspotRects.size(); i++)
                if (hotspotRects.get(i).Contains(p)) {
                    hotspotEvents.get(i).Process();
                    return true;
                }
        // Without a hit, the press is taken only when the image is opaque.
        return opaque;
    }
}
