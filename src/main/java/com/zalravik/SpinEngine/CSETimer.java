package com.zalravik.SpinEngine;

/** Invisible window that runs its tick event every interval ms (0 = every frame) while enabled and adopted. */
public class CSETimer extends CSEWindow {
    private int interval;
    private float elapsed;
    private SECore.CSEEvent onTick;

    public void SetInterval(int ms) {
        interval = ms;
        elapsed = 0f;
    }

    public void SetOnTickEvent(SECore.CSEEvent evt) {
        onTick = evt;
    }

    @Override
    protected void Update(float dt) {
        elapsed += dt;
        if (elapsed < interval)
            return;
        // Keeps the overshoot modulo interval so the rhythm holds: with interval 100, an elapsed
        // of 230 leaves 30. It ticks at most once per frame.
        elapsed = interval > 0 ? elapsed % interval : 0f;
        if (onTick != null)
            onTick.Process();
    }
}
