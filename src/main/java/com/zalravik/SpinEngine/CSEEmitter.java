package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;

import java.util.ArrayList;

/**
 * A particle emitter owned by a CSEFireworks window. Positions are in the window's coordinates;
 * times in ms; "per frame" settings are per SECore.FRAME_DELAY ms.
 */
public class CSEEmitter {
    /** Trajectory_Path: along the way points (the default); Trajectory_Straight: by SetDirection. */
    public enum TrajectoryType { Trajectory_Path, Trajectory_Straight }

    /** One live particle. */
    static class Particle {
        float x, y, vx, vy, age, life, w, h, angle, spin;
    }

    /**
     * F is one frame in ms; "per frame" settings are divided or multiplied by it.
     */
    static final float F = SECore.FRAME_DELAY;

    final ArrayList<Particle> particles = new ArrayList<>();
    float x, y;
    /** Lines new particles start on, relative to the position; none = at the position. */
    final ArrayList<SECore.fSegment> spawnLines = new ArrayList<>();
    /**
     * maxParticles caps the particles alive at once, not the total emitted.
     */
    int maxParticles = 100, burstCount = 1;
    /**
     * A negative lifetime means emitting goes on until Stop is called some other way.
     */
    float lifetime = -1f, age;
    boolean singleShot, stopped;
    /** Run once when the emitter stops emitting (fireworks rockets burst here). */
    Runnable onStop;

    CSETexture image;
    int frameW, frameH;
    float animSpeed;
    TRenderer.EBlendMode blend = TRenderer.EBlendMode.kBlendAdditiveAlpha;
    int tint;
    float partW = 32f, partH = 32f, sizeVarX, sizeVarY, offsetX, offsetY;
    float partLife = 1000f, lifeVariation, fadeIn, sizeIncrease, spin;
    boolean randomAngle;
    /** Launch speed range (px/ms), angle range (radians, 0 = right, PI/2 = up), gravity (px/ms^2). */
    float speedMin, speedMax, angleMin, angleMax, gravity;

    /** Way points; the emitter moves from one to the next at pathSpeed px/ms. */
    final ArrayList<TVec2> path = new ArrayList<>();
    /** Way point to go on with after the last one; -1 = the trajectory ends there. */
    int loopFrom = -1;
    /**
     * target is the index of the next way point. step stays -1 until a step is reported.
     */
    int target, step = -1;
    float pathSpeed = 0.1f, dirX, dirY;
    TrajectoryType trajectory = TrajectoryType.Trajectory_Path;
    SECore.CSEEmitterEvent onStep;

    CSEEmitter(float x, float y, CSETexture image) {
        this.x = x;
        this.y = y;
        this.image = image;
    }

    public void SetPosition(TVec2 p) {
        x = p.x;
        y = p.y;
    }

    public void SetMaxParticles(int n) {
        maxParticles = n;
    }

    /** Particles emitted per frame (per shot for a single-shot emitter). */
    public void SetBurstCount(int n) {
        burstCount = n;
    }

    /** How long the emitter emits, in ms. */
    public void SetLifetime(float ms) {
        lifetime = ms;
    }

    public float GetLifetime() {
        return lifetime;
    }

    public void SetParticleLifetime(float ms) {
        partLife = ms;
    }

    /** Particle lifetime varies by up to this many percent either way. */
    public void SetParticleLifetimeVariation(int percent) {
        lifeVariation = percent;
    }

    /** Particles fade in over this many ms. */
    public void SetParticleFadeIn(float ms) {
        fadeIn = ms;
    }

    /** Particles grow by this fraction of their size per second. */
    public void SetParticleSizeIncrease(float perSecond) {
        sizeIncrease = perSecond;
    }

    /** Particle rotation speed in radians per second. */
    public void SetParticleSpin(float radPerSecond) {
        spin = radPerSecond;
    }

    public void SetRandomAngle(boolean random) {
        randomAngle = random;
    }

    public void SetParticleSize(TVec2 size) {
        partW = size.x;
        partH = size.y;
    }

    /** Shift of the drawn particle from its centre, as a fraction of its size. */
    public void SetParticleSizeOffset(TVec2 offset) {
        offsetX = offset.x;
        offsetY = offset.y;
    }

    /** Particle width and height vary by up to v px (the same random share for both). */
    public void SetParticleSizeVariation(float v) {
        sizeVarX = v;
        sizeVarY = v;
    }

    public void SetParticleSizeVariation(TVec2 v) {
        sizeVarX = v.x;
        sizeVarY = v.y;
    }

    /** Particle image: frames of w x h (0 = whole texture), animated at speed frames per frame. */
    public void SetParticleImage(CSETexture tex, int w, int h, float speed) {
        image = tex;
        frameW = w;
        frameH = h;
        animSpeed = speed;
        if (w > 0 && h > 0)
            partH = partW * h / w;
    }

    public void SetBlendMode(TRenderer.EBlendMode mode) {
        blend = mode;
    }

    /** Particle launch speed in px per frame. */
    public void SetPower(float power) {
        // Converts px per frame to px/ms. The slowest launch is half the fastest.
        speedMax = power / F;
        speedMin = speedMax / 2f;
    }

    /** Trajectory speed in px/ms. */
    public void SetPathSpeed(float speed) {
        pathSpeed = speed;
    }

    public void SetTrajectoryType(TrajectoryType type) {
        trajectory = type;
    }

    /** Velocity (px/ms) of a Trajectory_Straight emitter. */
    public void SetDirection(TVec2 d) {
        dirX = d.x;
        dirY = d.y;
    }

    /** Called each time the emitter reaches a step of its trajectory. */
    public void SetOnTrajectoryStep(SECore.CSEEmitterEvent evt) {
        onStep = evt;
    }

    /** Index of the last trajectory step reached. */
    public int GetCurrentTrajectoryStep() {
        return step;
    }

    /** Stops emitting now; the particles in the air finish. */
    public void SetSingleShot() {
        SetSingleShot(true, true);
    }

    /** single: emit one shot, then stop. */
    public void SetSingleShot(boolean single) {
        SetSingleShot(single, false);
    }

    /** single: emit one shot, then stop; now: the shot is over already, stop emitting now. */
    public void SetSingleShot(boolean single, boolean now) {
        singleShot = single;
        // With now, the emitter stops at once and fires onStop; otherwise it stops after the next
        // emitting Update.
        if (single && now)
            Stop();
    }

    /** Stops emitting; the particles in the air finish. */
    public void KillSlowly() {
        Stop();
    }

    void Stop() {
        // The guard makes onStop, such as a rocket burst, run only once.
        if (stopped)
            return;
        stopped = true;
        if (onStop != null)
            onStop.run();
    }

    /** Stopped and every particle gone. */
    boolean IsDone() {
        return stopped && particles.isEmpty();
    }

    void Update(float dt) {
        // Particles keep moving after a stop so they can finish; IsDone turns true only when the
        // last one dies.
        UpdateParticles(dt);
        if (stopped)
            return;
        age += dt;
        Move(dt);
        // Move may have stopped the emitter at the end of an open path. Nothing spawns then.
        if (stopped)
            return;
        for (int i = 0; i < burstCount && particles.size() < maxParticles; i++)
            Spawn();
        // A single-shot emitter stops after its first emitting Update.
        if (singleShot || (lifetime >= 0 && age >= lifetime))
            Stop();
    }

    void UpdateParticles(float dt) {
        // Walking backwards keeps remove(i) from skipping the next particle.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.age += dt;
            if (p.age >= p.life) {
                particles.remove(i);
                continue;
            }
            // Screen y grows downward, so positive gravity pulls particles down. Velocity is
            // updated before position.
            p.vy += gravity * dt;
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            // spin is in rad/s and dt in ms, hence the division by 1000.
            p.angle += p.spin * dt / 1000f;
        }
    }

    /** Moves the emitter by dt along its trajectory. */
    void Move(float dt) {
        if (trajectory == TrajectoryType.Trajectory_Straight) {
            x += dirX * dt;
            y += dirY * dt;
            return;
        }
        float move = pathSpeed * dt;
        // The distance left after reaching a way point carries on toward the next one. At most
        // path.size() + 1 points are passed per call, so zero-length looping paths cannot spin
        // forever.
        for (int n = 0; n <= path.size() && target < path.size() && !stopped
                && trajectory == TrajectoryType.Trajectory_Path; n++) {
            TVec2 t = path.get(target);
            float dx = t.x - x, dy = t.y - y, d = (float) Math.hypot(dx, dy);
            if (d > move) {
                x += dx / d * move;
                y += dy / d * move;
                return;
            }
            x = t.x;
            y = t.y;
            move -= d;
            ReachWayPoint();
        }
    }

    /** The emitter is at way point target: report the step (not the end of an open trajectory), go on. */
    void ReachWayPoint() {
        int reached = target++;
        // The trajectory ends after the last point unless loopFrom is a valid index, in which case
        // it wraps there.
        boolean end = target == path.size() && (loopFrom < 0 || loopFrom >= path.size());
        if (target == path.size() && !end)
            target = loopFrom;
        // Every point reached is reported, except the last point of a trajectory with loopFrom <
        // 0.
        if (!end || loopFrom >= 0) {
            step = reached;
            if (onStep != null)
                onStep.Process(this);
        }
        if (end)
            Stop();
    }

    void Spawn() {
        Particle p = new Particle();
        p.x = x;
        p.y = y;
        if (!spawnLines.isEmpty()) {
            // Picks a random line and a random point along it, offset from the emitter's position.
            SECore.fSegment s = spawnLines.get((int) SECore.RANDOM(spawnLines.size()));
            float t = SECore.RANDOM(1f);
            p.x += s.a.x + (s.b.x - s.a.x) * t;
            p.y += s.a.y + (s.b.y - s.a.y) * t;
        }
        float a = angleMin + SECore.RANDOM(angleMax - angleMin);
        float v = speedMin + SECore.RANDOM(speedMax - speedMin);
        p.vx = (float) Math.cos(a) * v;
        // Negated because screen y grows downward, so an angle of PI/2 launches the particle
        // upward.
        p.vy = -(float) Math.sin(a) * v;
        // Example: partLife 1000 with a 20 percent variation gives lifetimes between 800 and 1200
        // ms.
        p.life = partLife * (1f + (SECore.RANDOM(2f) - 1f) * lifeVariation / 100f);
        // One random share for both sides keeps the particle's proportions.
        float r = SECore.RANDOM(2f) - 1f;
        p.w = partW + r * sizeVarX;
        p.h = partH + r * sizeVarY;
        p.angle = randomAngle ? SECore.RANDOM((float) (2 * Math.PI)) : 0f;
        p.spin = spin;
        particles.add(p);
    }

    float Alpha(Particle p) {
        float a = 1f - p.age / p.life;
        // Alpha falls linearly from 1 to 0 over the lifetime; fadeIn caps it while rising.
        // Example: life 1000, fadeIn 200, age 100 gives min(0.9, 0.5) = 0.5.
        return fadeIn > 0 ? Math.min(a, p.age / fadeIn) : a;
    }

    /** Draws the particles with the owner window's top-left at (ox, oy). */
    void Draw(TRenderer r, float ox, float oy) {
        if (image == null || particles.isEmpty())
            return;
        Bitmap bmp = image.GetBitmap();
        int fw = frameW > 0 ? frameW : bmp.getWidth(), fh = frameH > 0 ? frameH : bmp.getHeight();
        // At least one column and one row, so the frame modulo below is never by zero.
        int cols = Math.max(1, bmp.getWidth() / fw), frames = cols * Math.max(1, bmp.getHeight() / fh);
        Canvas c = r.GetCanvas();
        Paint paint = r.NewPaint();
        // The renderer's own paint alpha is scaled by each particle's alpha.
        int base = paint.getAlpha();
        if (blend == TRenderer.EBlendMode.kBlendAdditiveAlpha)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        if (tint != 0)
            paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY));
        for (Particle p : particles) {
            // The frame advances by animSpeed per frame time and wraps. Example: 0.5 shows a new
            // frame every two frame times.
            int f = (int) (p.age / F * animSpeed) % frames;
            Rect src = new Rect(f % cols * fw, f / cols * fh, f % cols * fw + fw, f / cols * fh + fh);
            // The particle grows by sizeIncrease of its size per second. Example: 0.5 at age 2000
            // ms doubles it.
            float g = 1f + sizeIncrease * p.age / 1000f, w = p.w * g, h = p.h * g;
            float cx = ox + p.x + offsetX * w, cy = oy + p.y + offsetY * h;
            paint.setAlpha(Math.max(0, Math.round(base * Alpha(p))));
            // save and restore keep each particle's rotation from adding onto the next.
            c.save();
            c.rotate((float) Math.toDegrees(p.angle), cx, cy);
            c.drawBitmap(bmp, src, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
            c.restore();
        }
    }
}
