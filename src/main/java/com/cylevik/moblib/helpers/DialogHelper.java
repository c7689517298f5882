package com.cylevik.moblib.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class DialogHelper {
	/**
	 * Shows a NO Connection dialog
	 * 
	 * @param context
	 *            - the context in which to show the dialog
	 */
	public static void showDisconnectedDialogAndQuit(final Activity context) {
		new AlertDialog.Builder(context)
			.setMessage("החיבור לאינטרנט לא זמין כרגע, אנא נסה שנית מאוחר יותר.")
			.setCancelable(false)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.finish();
				}
			})
			.show();
	}
	
	/**
	 * Asks the user to allow location usage and offers to open
	 * the location settings.
	 * 
	 * @param context
	 */
	public static void showGPSAuthDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("אנא אשר שימוש ב-GPS באפליקציות")
		.setTitle("בעיה בזיהוי מיקום נוכחי")
		.setCancelable(true)
		.setPositiveButton("שנה הגדרות", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					}
				})
				.setNegativeButton("בטל", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Creates and displays the loading dialog.
	 * @param context - the context in which we were called from - mostly used for
	 * the dialog builder
	 * @param isCancelable - should this dialog be cancelable
	 * @param cancelFinishes - when cancelled, should we call the context.finish() or not
	 * @param loadingText - the loading text to display on the dialog
	 * @return - the shown dialog, or null if the activity is finishing
	 */
	public static ProgressDialog showLoadingDialog(final Activity context, final boolean isCancelable,
			final boolean cancelFinishes, String loadingText) {
		ProgressDialog progressDialog = null;
		
		if (!context.isFinishing()) {
			progressDialog = ProgressDialog.show(context, "", loadingText, true, isCancelable,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (cancelFinishes) {
								context.finish();
							}
						}
					});
		}
		
		return progressDialog;
	}
	
	public static void hideLoadingDialog(ProgressDialog progressDialog) {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}
	
	
	
}
