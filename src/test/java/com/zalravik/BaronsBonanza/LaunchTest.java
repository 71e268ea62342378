/*
 * Checks the start as Android runs it. After setup the licence dialog is showing with the app's
 * own title and body strings, no game has started, and the negative button finishes the activity.
 * SaveScreen composes the activity's window and the dialog into one bitmap so the start can be
 * looked at.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start as Android runs it: the licence check refuses and the unlicensed dialog shows.
 *  Run alone (README) it also saves what the screen shows to target/screens/start.png. */
public class LaunchTest extends GameHarness {

    @Test
    public void StartShowsUnlicensedDialogAndQuitFinishes() throws Exception {
        // The activity is built directly rather than through Start, so StartGame is never called
        // and the dialog stays up.
        controller = Robolectric.buildActivity(BaronsBonanza.class).setup();
        app = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = shadowOf(dialog).getTitle().toString();
        String body = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(app.getString(R.string.unlicensed_dialog_title), title);
        assertEquals(app.getString(R.string.unlicensed_dialog_body), body);
        assertNull(app.game);
        // A picture of the screen is saved and the dialog's texts and button labels are printed,
        // for a reader of the test output.
        SaveScreen(dialog);
        System.out.println("Screen: " + title + " / " + body + " / ["
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");

        // Idling the main looper lets the click's handler run before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    /**
     * The dialog draws in its own window, which the activity's decor view does not include. So the
     * dialog is drawn second, centred over it: for example, a 600x300 box on a 1024x768 screen is
     * shifted by (212, 234).
     */
    private void SaveScreen(AlertDialog dialog) throws Exception {
        View screen = app.getWindow().getDecorView(), box = dialog.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        screen.draw(c);
        c.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
        box.draw(c);
        File f = new File("target/screens/start.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
