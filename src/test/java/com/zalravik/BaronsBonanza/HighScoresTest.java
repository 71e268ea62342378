/*
 * Checks the high-score table opened from the menu, its reveal and its survival across a restart.
 * It also checks the score-posting lock after a failed submission, and the new-high-score dialog
 * raised by a large win. The table tests write entries straight into PlayerHighScores and set
 * ValidScores before anything is shown. The table is then checked through the row labels' alpha
 * and captions and through the saved scores file.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The high-score table (menu) and the new-high-score dialog (in game). */
public class HighScoresTest extends GameHarness {

    /** Opens the table from the menu and lets the slide-in and the fire reveal run. */
    private List<String> ShowTable(SlotsGame game) throws Exception {
        Tap(game.highScoresButton);
        Run(2000); // slide-in: the first row shows, the last is still hidden
        assertEquals(1f, game.ScoreLabels[0].GetAlpha(), 0f);
        assertEquals(0f, game.ScoreLabels[7].GetAlpha(), 0f);
        Screenshot("highscores");
        // Six more seconds let the reveal reach all 16 rows. Each row is checked at full alpha
        // before its caption is read.
        Run(6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            assertEquals(1f, game.ScoreLabels[i].GetAlpha(), 0f);
            rows.add(Caption(game.ScoreLabels[i]));
        }
        return rows;
    }

    @Test
    public void MenuTableRevealsItsRowsAndKeepsThemAfterARestart() throws Exception {
        SlotsGame game = Start();
        // The table is chosen by reel count, so 5 reels use index 0 and 6 reels use index 1.
        float[] table = game.PlayerHighScores[game.reelCount[0] - 5];
        table[0] = 25000;
        table[1] = 12000.5f;
        game.ValidScores = 2;
        List<String> rows = ShowTable(game);
        // Row one starts with its rank and a space, and ends with the score at two decimals and no
        // grouping, so 25000 reads 25000.00.
        assertTrue(rows.get(0), rows.get(0).startsWith("1 ") && rows.get(0).endsWith("25000.00"));
        assertTrue(rows.get(1).endsWith("12000.50"));
        assertTrue(rows.get(2).endsWith(" 0.00"));
        CSEDialog dialog = game.HighScores;
        Tap(514, 733); // Close
        Run(1500);
        // Closing clears the field and disables the dialog, which the test still holds.
        assertNull(game.HighScores);
        assertFalse(dialog.IsEnabled());
        // After a restart over the same files, all 16 captions must match the ones read before.
        game = Restart();
        assertEquals(rows, ShowTable(game));
    }

    @Test
    public void AFailedScoreSubmissionAnswersItsCallerAndFreesTheNext() {
        Start();
        final boolean[] answered = {false};
        // While the submission is pending, CanPostScore is false. ParseHSFail must run the
        // callback and then let the next score post.
        JackpotWeb.SendScoreData("", 12500, 10, 5, 5, 2, 0, new SECore.CSEEvent() {
            public void Process() {
                answered[0] = true;
            }
        });
        assertFalse(JackpotWeb.CanPostScore());
        JackpotWeb.ParseHSFail(0, "", 0);
        assertTrue(answered[0]);
        assertTrue(JackpotWeb.CanPostScore());
    }

    @Test
    public void WinAboveTenThousandShowsTheNewHighScoreDialogAndEntersTheTable() throws Exception {
        SlotsGame game = Play();
        float[] table = game.PlayerHighScores[game.reelCount[0] - 5];
        table[0] = 11000;
        game.ValidScores = 1;
        game.Winnings.value = 12500; // the win as PaylineCheck leaves it for the game timer's check
        // This gives the game timer time to find the 12500 win, which is above the table's top
        // entry of 11000.
        Run(1500);
        assertTrue(SECore.IsChild(game.NewHighScoreDialog) && game.NewHighScoreDialog.IsEnabled());
        assertTrue(Captions(game.NewHighScoreDialog).contains("12,500.00"));
        // The game timer is expected to be off while the dialog shows and on again once it has
        // closed.
        assertFalse(game.GameTimer.IsEnabled());
        Screenshot("newhighscore");
        // The dialog closes by itself. The new win then ranks first and the old 11000 moves to
        // second place.
        Run(9000);
        assertFalse(game.NewHighScoreDialog.IsEnabled());
        assertTrue(game.GameTimer.IsEnabled());
        assertEquals(12500f, table[0], 0f);
        assertEquals(11000f, table[1], 0f);
        // The saved file must hold the new entry written as the float 12500.0.
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "bb2z-scores.xml").toPath()));
        assertTrue(saved, saved.contains("12500.0"));
    }
}
