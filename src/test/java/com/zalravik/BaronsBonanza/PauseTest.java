/*
 * Checks that pausing the activity writes the options, game data and scores files, and that the
 * scores file holds the current score.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** When Android pauses the activity, the game writes its files. */
public class PauseTest extends GameHarness {

    @Test
    public void PauseWritesTheGamesFiles() throws Exception {
        SlotsGame game = Start();
        String[] names = {"bb2z-options.xml", "bb2z-gamedata.dat", "bb2z-scores.xml"};
        // None of the three files may exist before the pause, so their presence afterwards comes
        // from the pause alone.
        for (String name : names)
            assertFalse(name, new File(app.getFilesDir(), name).exists());
        // An unusual score makes its text in the scores file proof that the file was written
        // during this pause.
        game.Score[0].value = 1777;
        controller.pause();
        for (String name : names)
            assertTrue(name, new File(app.getFilesDir(), name).exists());
        assertTrue(Files.readString(new File(app.getFilesDir(), "bb2z-scores.xml").toPath()).contains("1777"));
    }
}
