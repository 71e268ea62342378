package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** A decoded bitmap from the assets, cached by path. */
public class CSETexture {
    /**
     * The placeholder is cached too, so a missing file is not retried until ClearCache.
     */
    private static final HashMap<String, CSETexture> cache = new HashMap<>();
    private final Bitmap bitmap;

    private CSETexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The texture at assetPath, decoded once; a missing file gives a 64x64 magenta placeholder. */
    public static CSETexture Get(String assetPath) {
        CSETexture t = cache.get(assetPath);
        if (t == null) {
            t = new CSETexture(Decode(assetPath));
            cache.put(assetPath, t);
        }
        return t;
    }

    private static Bitmap Decode(String assetPath) {
        Bitmap b = null;
        try (InputStream in = AppView.GetInstance().getContext().getAssets().open(assetPath)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decodes at the file's pixel size, without density scaling.
            o.inScaled = false;
            b = BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            b = null;
        }
        // Also covers data that BitmapFactory could not decode, for which it returns null.
        if (b == null) {
            AppDelegate.LogError("CSETexture: missing texture " + assetPath);
            b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.MAGENTA);
        }
        return b;
    }

    /** A copy of the back buffer as it is now. */
    public static CSETexture CreateBuffer() {
        Bitmap buf = TRenderer.GetInstance().GetBuffer();
        // A mutable copy, so later drawing into the back buffer does not change it.
        return new CSETexture(buf.copy(Bitmap.Config.ARGB_8888, true));
    }

    /** Forgets the cached textures (textures already handed out stay usable). */
    public static void ClearCache() {
        cache.clear();
    }

    /** Decodes every graphics/ asset now, slice by slice, calling progress after each slice; step is
     *  the fraction of the whole done per call, so 1/step calls are made. */
    public static void PreloadAtlasContent(float step, final SECore.CSEEvent progress) {
        final ArrayList<String> files = new ArrayList<>();
        try {
            String[] names = AppView.GetInstance().getContext().getAssets().list("graphics");
            if (names != null)
                for (String n : names)
                    files.add("graphics/" + n);
        } catch (IOException e) {
            AppDelegate.LogError("CSETexture: cannot list graphics/");
        }
        // E.g. step 0.25 gives 4 calls. With 10 files, perCall is 3, so the slices hold 3, 3, 3
        // and 1.
        int calls = Math.max(1, (int) Math.ceil(1.0 / step));
        // Ceiling division, so every file falls into some call.
        int perCall = (files.size() + calls - 1) / calls;
        // Progress is still reported on every call when there are no files.
        for (int done = 0; done < calls; done++) {
            // The min keeps the last slice inside the list.
            for (int i = done * perCall; i < Math.min(files.size(), (done + 1) * perCall); i++)
                Get(files.get(i));
            if (progress != null)
                progress.Process();
        }
    }

    public Bitmap GetBitmap() {
        return bitmap;
    }

    public int GetWidth() {
        return bitmap.getWidth();
    }

    public int GetHeight() {
        return bitmap.getHeight();
    }
}
