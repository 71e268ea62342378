package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

/** The back key on the menu opens the exit dialog: Continue closes it, Quit game ends the activity. */
public class ExitDialogTest extends GameHarness {

    @Test
    public void BackKeyOpensExitDialogContinueClosesQuitFinishes() throws Exception {
        SlotsGame game = Start();
        app.onBackPressed();
        Run(1000);
        CSEDialog dialog = game.ExitGameDialog;
        assertTrue(SECore.IsChild(dialog));
        Screenshot("exit");

        // Design coordinates built from offsets inside the dialog, aimed at Continue.
        Tap(229 + 157 + 130, 154 + 151 + 48);   // Continue
        Run(1000);
        assertFalse(SECore.IsChild(dialog));
        // Continue leaves the activity running.
        assertFalse(app.isFinishing());

        app.onBackPressed();
        Run(1000);
        Tap(229 + 157 + 130, 154 + 329 + 48);   // Quit game
        // No Run is needed, because Quit game finishes the activity inside the tap.
        assertTrue(app.isFinishing());
    }
}
