/*
 * Base activity for app screens. onCreate sets LOG_TAG from the subclass's class name, and log
 * writes to Logcat only when log_enabled is true. When flurryApiKey is set, onStart and onStop
 * open and close an analytics session. askForRating keeps a visit counter in the preferences named
 * by PREFS_NAME and shows a rating dialog on every fifth count. Subclasses set PREFS_NAME,
 * flurryApiKey and log_enabled.
 */
package com.cylevik.moblib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public abstract class BaseCylevikActivity extends Activity {
	protected abstract void initVariables();

	protected abstract void initViews();

	protected String LOG_TAG;
	/**
	 * Static, so one value is shared by every subclass; while it is null, askForRating does
	 * nothing.
	 */
	protected static String PREFS_NAME;
	protected SharedPreferences settings;
	protected SharedPreferences.Editor editor;
	protected String flurryApiKey;
	protected boolean log_enabled;
	protected ProgressDialog progressBar;

	// Android methods
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG_TAG = this.getLocalClassName();
	}

	protected void askForRating() {
		if (PREFS_NAME != null) {
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();
			// A missing counter reads as 1. Counts 1 to 4 only increment. At 5 the dialog shows
			// and the counter becomes 6, so the next prompt comes at 10. A stored -1 passes
			// neither test, because -1 % 5 is -1 in Java, so it never changes.
			int numVisited = settings.getInt("numVisited", 1);
			if ((numVisited % 5) == 0) {
				// ask for rate
				showRateDialogWithResult();
				// The counter advances even when the dialog opens. If the user later taps rate,
				// doRate writes -1 after this commit and so replaces it.
				editor.putInt("numVisited", numVisited + 1);
			} else if (numVisited != -1) {
				// numVisited is -1 when user choose to not ask for rate
				editor.putInt("numVisited", numVisited + 1);
			}
			editor.commit();
		}
	}

	/**
	 * Uses the editor that askForRating sets, so this must only run after askForRating has found
	 * PREFS_NAME. Storing -1 stops all later rating prompts. Without an app store to open the link,
	 * the screen stays as it is.
	 */
	protected void doRate() {
		editor.putInt("numVisited", -1);
		editor.commit();
		String uri = "market://details?id=" + getPackageName();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(uri));
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			log(e.getMessage());
		}
	}

	protected void onStart() {
		super.onStart();
		if (flurryApiKey!=null)
		{
			FlurryAgent.onStartSession(this, flurryApiKey);
			FlurryAgent.onEvent(this.getLocalClassName() + "Started");
		}
	}

	protected void onStop() {
		super.onStop();
		if (flurryApiKey!=null)
			FlurryAgent.onEndSession(this);
	}

	/**
	 * The dialog can be cancelled, and the negative button does nothing, so in both cases the
	 * counter keeps running and the prompt returns five counts later.
	 */
	protected void showRateDialogWithResult() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("דרג אותנו באנדרואיד מרקט")
				.setTitle("קצת פירגון...")
				.setCancelable(true)
				.setPositiveButton("דרג",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								doRate();
							}
						})
				.setNegativeButton("בטל",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A null message, such as a missing exception message from doRate, is logged as fixed text
	 * rather than passed on as null.
	 */
	protected void log(String msg) {
		if (log_enabled) {
			if (msg != null)
				Log.d(LOG_TAG, msg);
			else
				Log.d(LOG_TAG, "Exception with null message!");
		}
	}
}
