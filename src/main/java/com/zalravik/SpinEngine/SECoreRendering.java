package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TRenderer;

/** Screen design size and the renderer's batch hooks. */
public final class SECoreRendering {
    /**
     * Defaults until SetScreenDesignSize is called.
     */
    private static int width = 1024, height = 768;

    private SECoreRendering() {
    }

    /** Sets the design size and the back buffer to match. */
    public static void SetScreenDesignSize(int w, int h) {
        width = w;
        height = h;
        // Touches are scaled to the back-buffer size, so matching it keeps input in design
        // coordinates.
        TRenderer.GetInstance().SetSize(w, h);
    }

    public static float GetScreenWidth() {
        return width;
    }

    public static float GetScreenHeight() {
        return height;
    }

    /** Canvas drawing is immediate, so there is no batch to flush. */
    public static void Flush() {
    }

    /** Canvas drawing binds no textures, so there is nothing to reset. */
    public static void ChangeTexture() {
    }

    /** Each draw sets its own blend mode, so there is nothing to reset. */
    public static void ChangeBlendMode() {
    }
}
