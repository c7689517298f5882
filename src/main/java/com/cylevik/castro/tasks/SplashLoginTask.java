package com.cylevik.castro.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cylevik.castro.CastroApplication;
import com.cylevik.castro.interfaces.SplashServiceCallback;
import com.cylevik.moblib.json.PostJsonTask;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Logs in with the device id and downloads the splash image that the answer names. The result is
 * that image, or null when there is none; the login goes to splashCallback, with client id -1 when
 * it failed.
 */
public class SplashLoginTask extends AsyncTask<String, Void, Bitmap> {
	private final SplashServiceCallback callback;
	private SplashLogin login;

	public SplashLoginTask(SplashServiceCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... deviceId) {
		JSONObject data = new JSONObject();
		try {
			data.put("deviceId", deviceId[0]);
		} catch (Exception e) {
		}
		login = PostJsonTask.postJson(CastroApplication.SERVICE_URL + "Login", SplashLogin.class,
				new Gson(), data, null);
		if (login == null) {
			login = new SplashLogin();
		}
		if (login.getSplashImage() == null || login.getSplashImage().equals("")) {
			return null;
		}
		try {
			InputStream in = new URL(CastroApplication.IMAGE_URL + login.getSplashImage()).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap splash) {
		callback.splashCallback(login);
	}
}
