/*
 * Shows a full-screen splash image while an external launch intent is built and preloaded, then
 * starts that intent and closes itself. A callback reports the preload outcome: success launches
 * and finishes, a warning is only logged, and a failure opens the error dialog from
 * onCreateDialog, whose OK button finishes the screen. If the intent cannot be built, no preload
 * starts.
 */
package com.cylevik.castro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;

public class LoaderSplashScreen extends Activity {

    /**
     * Splash image id
     */
    protected int splashImageId = R.drawable.arsplash;

    /**
     * Ids for the legacy showDialog mechanism; onCreateDialog maps each to the dialog it builds.
     */
    private static final int DIALOG_PROGRESS = 0;
    private static final int DIALOG_ERROR = 1;

    /**
     * Kept as a field so the preload callback can start the same intent once loading completes.
     */
    private Intent rentatixIntent;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Window features must be requested before any content is added, or the platform throws,
        // so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final ImageView splash = new ImageView(this);
        this.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        splash.setImageResource(splashImageId);

        try {
            // If the launch intent cannot be built, the screen is finished, a short toast is shown
            // and nothing is preloaded.
            rentatixIntent = RentatixCustomIntentFactory.getRentatixLaunchIntent(this, "Castro",
                    "1.2.11", R.raw.castro);
        } catch (RentatixLaunchException e) {
            e.printStackTrace();
            finish();
            Toast.makeText(
                    this,
                    "\u05d1\u05e2\u05d9\u05d4 \u05d1\u05d4\u05e4\u05e2\u05dc\u05ea \u05de\u05e6\u05d9\u05d0\u05d5\u05ea \u05de\u05d5\u05e2\u05e9\u05e8\u05ea",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        RentatixSetupCallback callback = new RentatixSetupCallback() {

            @Override
            public void onLoaded() {
                // Launching and then finishing hands over without leaving the splash on the back
                // stack.
                startActivity(rentatixIntent);
                LoaderSplashScreen.this.finish();
            }

            @Override
            public void onLoadWarning(int code) {
                Log.w("AKTest", "Preload warning: " + code);
            }

            @Override
            public void onLoadFail(int code) {
                Log.e("AKTest", "Preload error: " + code);
                // The error dialog is cancelable: OK finishes the screen, while cancelling only
                // closes the dialog and leaves the splash showing.
                showDialog(DIALOG_ERROR);
            }
        };

        // The activity is passed as context, and the screen stays on the splash until one of the
        // callbacks fires.
        RentatixCustomIntentFactory.startRentatixPreload(this, rentatixIntent, callback);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_PROGRESS) {
            ProgressDialog d = new ProgressDialog(this);
            d.setMessage("Rentatix is loading");
            d.setIndeterminate(true);
            // The user cannot dismiss the progress dialog.
            d.setCancelable(false);
            return d;
        } else if (id == DIALOG_ERROR) {

            return new AlertDialog.Builder(this).setCancelable(true)
                    .setMessage("Error starting Rentatix")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoaderSplashScreen.this.finish();
                        }
                    }).create();

        }
        // Unknown ids fall through to the platform default.
        return super.onCreateDialog(id);
    }

}
