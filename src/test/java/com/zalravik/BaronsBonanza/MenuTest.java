/*
 * Checks that after Start the loading bar is at its final step, the six menu buttons and the menu
 * timer are attached, and the menu is saved as a picture.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

/** Behind the licence check: loading, then the animated main menu with its six buttons. */
public class MenuTest extends GameHarness {

    @Test
    public void LoadingFillsTheBarThenTheMenuShows() throws Exception {
        SlotsGame game = Start();
        // After Start's eight seconds of game time, loading must have reached step 538.
        assertEquals(538f, game.loadingStep, 0f);
        for (CSEButton b : new CSEButton[] {game.playButton, game.optionsButton, game.highScoresButton,
                game.paytableButton, game.helpButton, game.exitButton})
            assertTrue(SECore.IsChild(b));
        assertTrue(SECore.IsChild(game.MainMenuTimer));
        Screenshot("menu");
    }
}
