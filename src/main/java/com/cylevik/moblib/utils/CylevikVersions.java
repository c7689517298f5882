/*
 * Reports this app's version to a remote version endpoint and shows an update prompt based on the
 * reply. sendVersion gathers the device UUID, the package versionCode and the OS release and
 * passes them to postVersion. postVersion builds the JSON body and hands it to postData, which
 * runs a PostJsonTask in the background. The task's callback then picks the required or optional
 * update dialog. Both dialogs use the Activity given to the constructor and finish it when the
 * user chooses to update.
 */
package com.cylevik.moblib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cylevik.moblib.json.JsonTaskCallback;
import com.cylevik.moblib.json.PostJsonTask;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CylevikVersions {
	private final Activity context;
	private final String CYLEVIK_VERSION;
	
	public CylevikVersions(Activity context, String appKey)
	{
		this.context = context;
		CYLEVIK_VERSION = appKey;
	}
	
	/**
	 * Not cancelable, so the button is the only way out. A null or empty link falls back to this
	 * package's store page. The activity is finished even when no app can open the link, because
	 * ActivityNotFoundException is only logged.
	 */
	protected void showUpdateRequired(String message, String link)
	{
		if (message == null || message.equals(""))
			message = "יש עדכון חובה זמין לאפליקציה";
		
		final String s;
		if (link == null || link.equals(""))
			s = "market://details?id=" + context.getPackageName();
		else s = link;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("לעדכון", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
						try {
							context.startActivity(browserIntent);
						} catch (ActivityNotFoundException e) {
							Log.d(e.getClass().getSimpleName(), e.getMessage());
						}
						context.finish();
					}
				});
		builder.show();
	}
	
	/**
	 * Fills in the same defaults as showUpdateRequired, but the dialog can be cancelled and has a
	 * button that just dismisses it. The update button still finishes the activity.
	 */
	protected void showUpdateOptional(String message, String link)
	{		
		if (message == null || message.equals(""))
			message = "יש עדכון זמין לאפליקציה";
		
		final String s;
		if (link == null || link.equals(""))
			s = "market://details?id=" + context.getPackageName();
		else s = link;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
			.setCancelable(true)
			.setPositiveButton("לעדכון", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
					try {
						context.startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						Log.d(e.getClass().getSimpleName(), e.getMessage());
					}
					context.finish();
				}
			})
			.setNegativeButton("ביטול", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
             	   dialog.dismiss();
                }
            });
		builder.show();
	}
	
	/**
	 * The reply is acted on only if it is a VersionResponse whose meta message equals "ok"
	 * (ignoring case), and only its first data entry is read. Action code 1 forces an update, 2
	 * offers one, and 0 or any other code does nothing. A NameNotFoundException from the package
	 * lookup only prints its stack trace.
	 */
	public void sendVersion()
	{
		try {
			DeviceUuidFactory f = new DeviceUuidFactory(context);
			UUID uuid = f.getDeviceUuid();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionNumber = String.valueOf(pinfo.versionCode);
			postVersion(versionNumber, uuid.toString(), Build.VERSION.RELEASE, new JsonTaskCallback() {
				@Override
				public void jsonTaskCallback(Object result) {
					if (result instanceof VersionResponse)
					{
						VersionResponse response = (VersionResponse) result;
						if (response.getMeta().getMessage().equalsIgnoreCase("ok")) {
							VersionData data = response.getResponse().get(0);
							switch (data.getActioncode()) {
							case 1: showUpdateRequired(data.getMessage(), data.getLink()); break;
							case 2: showUpdateOptional(data.getMessage(), data.getLink()); break;
							case 0: break;
							}
						}
					}
					
				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("rawtypes")
	private PostJsonTask postData(final String jsonUrl, final Class<?> classToGet,
			final JsonTaskCallback callback, JSONObject jsonData, String basicAuth) {
		// Builds a default Gson on each call and starts the task asynchronously. postVersion
		// ignores the returned task.
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		PostJsonTask task = new PostJsonTask(jsonUrl,classToGet, callback, gson, jsonData, basicAuth);
		task.execute();
		return task;
	}
	
	/**
	 * Sends the device identifier, the app version, a fixed "Android" OS type and the OS release.
	 * A JSONException from put is logged rather than thrown.
	 */
	public void postVersion(String appVersion, String udid, String osversion, JsonTaskCallback callback) {
		JSONObject out = null;
		
		try {
		    out = new JSONObject();
		    out.put("uniqueidentifier", udid);
		    out.put("version", appVersion);
		    out.put("ostype", "Android");
		    out.put("osversion",osversion);
		} catch (JSONException e) {
		    Log.d(e.getClass().getSimpleName(), e.getMessage());
		}

		if (out != null) {
			// The endpoint path ends with the appKey given to the constructor, and no basic-auth
			// value is passed.
			postData("http://api.vendor.example/PushNotification/v01/version/" + CYLEVIK_VERSION, VersionResponse.class, callback, 
					out,
					null);
		}
	}
}
