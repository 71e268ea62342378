package com.zalravik.iEngine;

import android.media.SoundPool;

/** One played sound effect (a SoundPool stream, started once its sample is loaded). */
public class TSound {
    private final SoundPool pool;
    /**
     * Stays 0 until SetStream. Kill only calls stop on a non-zero stream.
     */
    private int stream;
    private boolean killed;

    public TSound(SoundPool pool) {
        this.pool = pool;
    }

    /** The stream id once playing; stops it at once if Kill came first. */
    public void SetStream(int stream) {
        this.stream = stream;
        // A Kill that came before the sample loaded is replayed here and stops the stream that
        // just started.
        if (killed)
            Kill();
    }

    public boolean IsKilled() {
        return killed;
    }

    /** Stops the sound. */
    public void Kill() {
        killed = true;
        if (stream != 0)
            pool.stop(stream);
    }
}
