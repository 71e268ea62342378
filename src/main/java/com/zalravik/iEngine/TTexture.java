package com.zalravik.iEngine;

import com.zalravik.SpinEngine.CSETexture;

/** Texture memory helpers of the platform layer. */
public class TTexture {
    /** Drops cached textures (the argument, an age in seconds in the original API, is not needed). */
    public static void Flush(double age) {
        // Clears the whole cache whatever age is passed.
        CSETexture.ClearCache();
    }
}
