/*
 * Base activity that shows the layout holding the AppView and asks a licence checker for access.
 * On allow it builds the TPlatform and passes it to Main, which the game overrides to start the
 * engine; on deny it shows a dialog that cannot be dismissed. It holds static hooks that the game
 * sets for pause and the back key, plus logging helpers under one tag. On destroy it stops the
 * frame loop, runs the engine's unload and drops the hooks.
 */
package com.zalravik.iEngine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.PMPolicy;
import com.zalravik.BaronsBonanza.R;
import com.zalravik.SpinEngine.SECore;

/** The launcher activity's base: shows the AppView, runs the licence check and starts the engine when allowed. */
public class AppDelegate extends Activity {
    private static final String TAG = "BaronsBonanza";
    private static AppDelegate instance;
    private static Runnable onPause, onBackKey;

    public static AppDelegate GetInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is set before the licence check, so GetInstance already works when
        // the game starts.
        instance = this;
        setContentView(R.layout.main);
        // The answer comes back through the callback; the game starts only from allow.
        new LicenseChecker(this, new PMPolicy()).checkAccess(new LicenseCheckerCallback() {
            public void allow() {
                StartGame();
            }

            public void dontAllow() {
                ShowUnlicensedDialog();
            }
        });
    }

    /** The licensed path: creates the platform over the AppView and calls Main. */
    public void StartGame() {
        // The AppView must exist in the layout set in onCreate, so this runs only after
        // setContentView.
        Main(new TPlatform((AppView) findViewById(R.id.view)));
    }

    private void ShowUnlicensedDialog() {
        // The dialog cannot be cancelled, so the user must pick buy or quit, and both buttons
        // close the activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setCancelable(false)
                .setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // Opens the app's store listing by its package name, then closes this
                        // activity.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        finish();
                    }
                })
                .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        finish();
                    }
                })
                .show();
    }

    /** Overridden by the game: starts the engine. */
    public void Main(TPlatform platform) {
    }

    public static void SetOnPauseEvent(Runnable r) {
        onPause = r;
    }

    public static void SetOnBackKeyEvent(Runnable r) {
        onBackKey = r;
    }

    public static void LogMessage(String msg) {
        Log.i(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game's pause hook runs after the platform's own pause handling.
        if (onPause != null)
            onPause.run();
    }

    /** The back key runs the game's back-key event instead of closing the activity. */
    @Override
    public void onBackPressed() {
        // With no hook set, the default handling closes the activity.
        if (onBackKey != null)
            onBackKey.run();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The frame loop is stopped before Unload, so no frame runs after the unload event.
        if (AppView.GetInstance() != null)
            AppView.GetInstance().Stop();
        SECore.Unload();
        onPause = onBackKey = null;             // the game's hooks go with it
        super.onDestroy();
    }
}
