package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;

import java.util.ArrayList;

/**
 * A window of particle effects: each Generate* call adds an emitter (positions relative to the
 * window); once every emitter has ended, the window removes itself and calls OnRelease.
 */
public class CSEFireworks extends CSEWindow {
    /**
     * Float copy so the angle expressions below stay in float arithmetic.
     */
    private static final float PI = (float) Math.PI;
    private final ArrayList<CSEEmitter> emitters = new ArrayList<>();
    private SECore.CSEEvent onRelease;

    /** The i-th emitter generated. */
    public CSEEmitter GetEmitter(int i) {
        return emitters.get(i);
    }

    /** Called after every emitter has ended and the window has removed itself. */
    public void SetOnRelease(SECore.CSEEvent evt) {
        onRelease = evt;
    }

    /**
     * Emitter coordinates are relative to this window, because Render draws every emitter at the
     * window's absolute position.
     */
    private CSEEmitter Add(float x, float y, CSETexture tex) {
        CSEEmitter e = new CSEEmitter(x, y, tex);
        emitters.add(e);
        return e;
    }

    /** Fire rising from the line pos+left .. pos+right; it burns until stopped. */
    public CSEEmitter GenerateFire(TVec2 pos, TVec2 left, TVec2 right, float size, CSETexture tex) {
        CSEEmitter e = Add(pos.x, pos.y, tex);
        e.spawnLines.add(new SECore.fSegment(left, right));
        e.partW = e.partH = size;
        e.partLife = 500f;
        e.angleMin = PI * 0.4f;
        e.angleMax = PI * 0.6f;
        e.speedMin = 0.02f;
        e.speedMax = 0.08f;
        return e;
    }

    /** Fire that moves from pos+top to pos+bottom, reporting steps steps (0..steps-1) on the way;
     *  it stops at the bottom. */
    public CSEEmitter GenerateFire(TVec2 pos, TVec2 left, TVec2 right, float size, CSETexture tex,
                                   TVec2 top, TVec2 bottom, int steps) {
        CSEEmitter e = GenerateFire(pos, left, right, size, tex);
        // Adds steps + 1 points, with top and bottom both included. For example, steps 4 puts
        // points at 0, 1/4, 1/2, 3/4 and all of the way.
        for (int i = 0; i <= steps; i++)
            e.path.add(new TVec2(pos.x + top.x + (bottom.x - top.x) * i / steps, pos.y + top.y + (bottom.y - top.y) * i / steps));
        // Path points already include pos, so the emitter starts exactly at the first one.
        e.x = e.path.get(0).x;
        e.y = e.path.get(0).y;
        return e;
    }

    /** Particles launched from pos at power px per frame between the angles (radians, PI/2 = up),
     *  falling by gravity px per frame squared. */
    public CSEEmitter GenerateFountain(TVec2 pos, int power, float gravity, float minAngle, float maxAngle,
                                       int size, CSETexture tex) {
        CSEEmitter e = Add(pos.x, pos.y, tex);
        e.speedMax = power / CSEEmitter.F;
        // Launch speeds vary by at most a fifth below the maximum.
        e.speedMin = e.speedMax * 0.8f;
        e.gravity = gravity / (CSEEmitter.F * CSEEmitter.F);
        e.angleMin = minAngle;
        e.angleMax = maxAngle;
        e.partW = e.partH = size;
        e.partLife = 3000f;
        e.blend = TRenderer.EBlendMode.kBlendNormal;
        return e;
    }

    /** One burst of particles flying out from pos to about radius px. */
    public CSEEmitter GenerateExplosion(TVec2 pos, float radius, CSETexture tex) {
        CSEEmitter e = Add(pos.x, pos.y, tex);
        e.singleShot = true;
        e.burstCount = Integer.MAX_VALUE;
        e.maxParticles = 30;
        e.angleMax = 2 * PI;
        // This reads partLife before anything here sets it, so it uses the emitter's current
        // value. A partLife change has to come before this line to affect the speed.
        e.SetPower(radius / e.partLife * CSEEmitter.F);
        // For example, radius 160 gives particles 80 px wide and high.
        e.partW = e.partH = radius / 2;
        return e;
    }

    /** One still star of size px at x,y. */
    public CSEEmitter GenerateStar(float x, float y, int size, CSETexture tex) {
        CSEEmitter e = Add(x, y, tex);
        e.singleShot = true;
        e.partW = e.partH = size;
        return e;
    }

    /** A sparkling trail that flies in from start and then circles the shape's outline. */
    public CSEEmitter GeneratePathFollower(TVec2 start, float size, CSETexture tex, CSEShape shape) {
        CSEEmitter e = Add(start.x, start.y, tex);
        // Index 0 is the entry point and 1.. are the start points of the segments, so loopFrom 1
        // is the first outline point.
        e.path.add(new TVec2(start.x, start.y));
        for (int i = 0; i < shape.GetSegmentCount(); i++)
            e.path.add(shape.GetSegment(i).a);
        e.loopFrom = 1;
        e.pathSpeed = 0.3f;
        e.partW = e.partH = size;
        e.partLife = 600f;
        e.angleMax = 2 * PI;
        e.speedMax = 0.02f;
        return e;
    }

    /** Slow light streaks along the shape's segments, tinted by color (mask: the game passes null). */
    public CSEEmitter GenerateAurora(CSEShape shape, CSETexture tex, Object mask, TColor color) {
        // Placed at 0,0 because the shape's segments already carry their own window-relative
        // positions.
        CSEEmitter e = Add(0f, 0f, tex);
        for (int i = 0; i < shape.GetSegmentCount(); i++)
            e.spawnLines.add(shape.GetSegment(i));
        e.partW = tex.GetWidth();
        e.partH = tex.GetHeight();
        e.partLife = 4000f;
        e.lifeVariation = 25f;
        e.fadeIn = 2000f;
        e.maxParticles = 20;
        e.tint = color.ToArgb();
        return e;
    }

    public CSEEmitter GenerateFireworks(TVec2 pos, CSETexture head, CSETexture trail, CSETexture burst, CSETexture sparks) {
        return GenerateFireworks(pos, head, trail, burst, sparks, null);
    }

    /** A rocket rising from pos with a trail; when its lifetime ends it bursts into head, burst and
     *  spark stars and plays sound (if not null). */
    public CSEEmitter GenerateFireworks(TVec2 pos, final CSETexture head, CSETexture trail, final CSETexture burst,
                                        final CSETexture sparks, final String sound) {
        // Both spawn-line ends are zero vectors, so the trail spawns from the single point pos.
        final CSEEmitter rocket = GenerateFire(pos, new TVec2(), new TVec2(), 16f, trail);
        rocket.trajectory = CSEEmitter.TrajectoryType.Trajectory_Straight;
        rocket.dirX = SECore.RANDOM(0.2f) - 0.1f;
        rocket.dirY = -0.3f - SECore.RANDOM(0.15f);
        rocket.lifetime = 1000f + SECore.RANDOM(500f);
        rocket.onStop = new Runnable() {
            public void run() {
                // Takes the rocket's position at the moment it stops, so all three bursts share
                // one centre.
                TVec2 at = new TVec2(rocket.x, rocket.y);
                GenerateExplosion(at, 160f, head);
                GenerateExplosion(at, 120f, burst);
                GenerateExplosion(at, 220f, sparks);
                if (sound != null)
                    SESound.PlaySoundFX(sound);
            }
        };
        return rocket;
    }

    @Override
    protected void Update(float dt) {
        // Iterates a copy because an emitter's onStop (the rocket's) adds emitters during its
        // Update, which would break iteration over the live list.
        for (CSEEmitter e : new ArrayList<>(emitters))
            e.Update(dt);
        // A window with no emitters yet is kept; without the isEmpty check, AllDone would be true
        // on an empty list and the window would be destroyed at once.
        if (!emitters.isEmpty() && AllDone()) {
            // The window is removed before onRelease runs, so the handler sees it already gone.
            SECore.DestroyGameWindow(this);
            if (onRelease != null)
                onRelease.Process();
        }
    }

    /** Every emitter has stopped and has no particle left. */
    boolean AllDone() {
        for (CSEEmitter e : emitters)
            if (!e.IsDone())
                return false;
        return true;
    }

    @Override
    protected void Render(TRenderer r) {
        for (CSEEmitter e : emitters)
            e.Draw(r, GetAbsX(), GetAbsY());
    }
}
