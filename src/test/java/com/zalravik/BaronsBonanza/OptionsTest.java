package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.SECore;

import org.junit.After;
import org.junit.Test;

import java.io.File;

/** Options from the menu: sliders and check boxes follow the game's rules, closing saves them, the next start reads them. */
public class OptionsTest extends GameHarness {

    @Test
    public void OptionsChangeUnderTheRulesAndAreReadBackAtTheNextStart() throws Exception {
        SlotsGame game = Start();
        Tap(game.optionsButton);
        Run(1000);
        Screenshot("options");
        // After 1 s the screen has slid fully in to y = 0.
        assertEquals(0f, game.OptionsScreen.GetWindowPos().y, 0f);

        // Two pixels from the slider's left end set the volume to 0, which turns sounds off.
        Tap(game.SoundVolume.GetAbsX() + 2, game.SoundVolume.GetAbsY() + 30);   // far left: 0, sounds off
        Tap(game.MusicVolume);                                                  // middle: 50
        Tap(game.Play6Reel);
        Tap(game.WinCounterOn);
        Tap(game.LowPayout);
        // Both locked choices must leave the settings unchanged. PayLevel stays at LowPayout's 0.
        Tap(game.DreamPayout);                  // locked below 20 achievements
        Tap(game.Play6x4);                      // locked below 30 achievements
        assertEquals(0, game.soundVolume[0]);
        assertEquals(50, game.musicVolume[0]);
        assertEquals(6, game.reelCount[0]);
        // The reel-count boxes exclude each other: checking 6 unchecks 5.
        assertFalse(game.Play5Reel.GetChecked());
        assertFalse(game.winCounterOn[0]);
        assertEquals(0, ItemSize.PayLevel);

        Tap(game.CloseOptions);
        Run(1500);
        assertNull(game.OptionsScreen);
        assertFalse(SECore.IsChild(game.CloseOptions));
        assertTrue(new File(app.getFilesDir(), "bb2z-options.xml").exists());

        // Destroy saves the options again. The next Start has to read them from that file.
        controller.pause().stop().destroy();    // (saves again)
        // PayLevel is static and outlives Start in this JVM, so it is moved off 0 to prove it was
        // read back.
        ItemSize.PayLevel = 1;                  // a static: make sure the next start reads it
        game = Start();
        assertEquals(0, game.soundVolume[0]);
        assertEquals(50, game.musicVolume[0]);
        assertEquals(6, game.reelCount[0]);
        assertFalse(game.winCounterOn[0]);
        assertEquals(0, ItemSize.PayLevel);
    }

    @After
    public void ResetPayLevel() {
        // PayLevel is static: put back to 1 so later tests do not inherit 0.
        ItemSize.PayLevel = 1;
    }
}
