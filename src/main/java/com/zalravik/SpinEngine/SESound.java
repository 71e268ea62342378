/*
 * Plays short effects through one SoundPool that is built on first use, and a single looping music
 * track through a MediaPlayer, both read from the app's assets. Effects are cached per path as
 * SoundPool sample ids. Loading is asynchronous, so a request for a sample that is still loading
 * is queued, and the pool's load listener starts the queued sounds when the load finishes. The
 * on/off flags and volumes are shared state read at play time, so a change only affects later
 * plays. The music is tracked by its path, so StopMusic only stops the matching track.
 */
package com.zalravik.SpinEngine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TSound;

import java.util.ArrayList;
import java.util.HashMap;

/** Sound effects (SoundPool) and music (one looping MediaPlayer) from the assets; a missing file is logged and skipped. */
public final class SESound {
    private static SoundPool pool;
    /**
     * Maps an asset path to its SoundPool sample id; id 0 marks a path that failed to open, so it
     * is not opened again.
     */
    private static final HashMap<String, Integer> samples = new HashMap<>();
    /**
     * Maps a sample id to the sounds waiting for its load, each an array of the TSound and its
     * Boolean loop flag.
     */
    private static final HashMap<Integer, ArrayList<Object[]>> pending = new HashMap<>();
    /**
     * Maps a sample id to whether its load finished with status 0; no entry means it is still
     * loading.
     */
    private static final HashMap<Integer, Boolean> loaded = new HashMap<>();
    private static MediaPlayer music;
    private static String musicPath;
    private static boolean soundsOn = true, musicOn = true;
    private static float soundVolume = 1f, musicVolume = 1f;

    private SESound() {
    }

    public static TSound PlaySoundFX(String path) {
        return PlaySoundFX(path, false);
    }

    /** Plays an effect once (or looping); returns it so it can be killed. */
    public static TSound PlaySoundFX(String path, boolean loop) {
        SoundPool p = Pool();
        TSound s = new TSound(p);
        // With effects off the caller still gets a TSound, but it never gets a stream, so Kill on
        // it never calls the pool.
        if (!soundsOn)
            return s;
        Integer id = samples.get(path);
        // On the first request for a path the sample is loaded and cached, and later calls reuse
        // the id.
        if (id == null) {
            try (AssetFileDescriptor fd = AppView.GetInstance().getContext().getAssets().openFd(path)) {
                id = p.load(fd, 1);
            } catch (Exception e) {
                AppDelegate.LogError("SESound: cannot load " + path + ": " + e);
                id = 0;
            }
            samples.put(path, id);
        }
        if (id == 0)
            return s;
        if (Boolean.TRUE.equals(loaded.get(id))) {
            // A loop count of -1 makes SoundPool repeat the effect until it is stopped, and 0
            // plays it once; priority and rate are both 1.
            s.SetStream(p.play(id, soundVolume, soundVolume, 1, loop ? -1 : 0, 1f));
        } else {
            // While the sample is still loading, the sound is queued under its id; several early
            // requests all queue there and the listener in Pool starts them.
            if (!pending.containsKey(id))
                pending.put(id, new ArrayList<Object[]>());
            pending.get(id).add(new Object[] { s, loop });
        }
        return s;
    }

    private static SoundPool Pool() {
        if (pool == null) {
            // The pool is created lazily and allows at most 16 streams to play at the same time.
            pool = new SoundPool.Builder().setMaxStreams(16).build();
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool sp, int id, int status) {
                    // The result is recorded before the queue is drained, so PlaySoundFX calls
                    // after a good load play at once.
                    loaded.put(id, status == 0);
                    ArrayList<Object[]> list = pending.remove(id);
                    // If the load failed, its queue is dropped and those sounds never start.
                    if (list == null || status != 0)
                        return;
                    for (Object[] o : list) {
                        TSound s = (TSound) o[0];
                        // Sounds killed while waiting, or effects turned off meanwhile, are
                        // skipped; the volume is the one current now, not at request time.
                        if (!s.IsKilled() && soundsOn)
                            s.SetStream(sp.play(id, soundVolume, soundVolume, 1, (Boolean) o[1] ? -1 : 0, 1f));
                    }
                }
            });
        }
        return pool;
    }

    /** Plays path as the looping music track, replacing the current one. */
    public static void PlayMusic(String path) {
        StopAllMusic();
        // The path is set after StopAllMusic, because that call clears it; it is kept even with
        // music off, so StopMusic(path) still matches.
        musicPath = path;
        if (!musicOn)
            return;
        try (AssetFileDescriptor fd = AppView.GetInstance().getContext().getAssets().openFd(path)) {
            music = new MediaPlayer();
            music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            music.setLooping(true);
            music.setVolume(musicVolume, musicVolume);
            // prepare is synchronous, so this call waits until the player can start.
            music.prepare();
            music.start();
        } catch (Exception e) {
            AppDelegate.LogError("SESound: cannot play music " + path + ": " + e);
            // On any failure the half-built player is released and the path cleared, so StopMusic
            // no longer matches it.
            StopAllMusic();
        }
    }

    /** Stops the music if path is the track playing. */
    public static void StopMusic(String path) {
        if (path != null && path.equals(musicPath))
            StopAllMusic();
    }

    public static void StopAllMusic() {
        if (music != null) {
            // stop throws IllegalStateException when the player never started; it is caught so
            // release still runs.
            try {
                music.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            music.release();
        }
        music = null;
        musicPath = null;
    }

    public static void StopAllSounds() {
        // autoPause pauses the pool's active streams; the TSound objects are not marked killed.
        if (pool != null)
            pool.autoPause();
    }

    /** Off stops the music; on lets the next PlayMusic play. */
    public static void EnableMusic(boolean on) {
        musicOn = on;
        if (!on)
            StopAllMusic();
    }

    public static void EnableSounds(boolean on) {
        soundsOn = on;
        // Turning effects off pauses the streams already playing, and later PlaySoundFX calls
        // return without playing.
        if (!on)
            StopAllSounds();
    }

    /** Volume 0..100. */
    public static void SetMusicVolume(int volume) {
        // The range 0..100 maps to 0..1, so 50 gives 0.5; a running track takes the new volume at
        // once.
        musicVolume = volume / 100f;
        if (music != null)
            music.setVolume(musicVolume, musicVolume);
    }

    /** Volume 0..100. */
    public static void SetSoundVolume(int volume) {
        // Only effects started after this call use the new volume.
        soundVolume = volume / 100f;
    }
}
