package com.cylevik.moblib.json;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to a url on a background thread, parses the answer with the given Gson into
 * classToGet and hands the object to the callback on the main thread. Any failure hands null.
 */
public class PostJsonTask extends AsyncTask<Void, Void, Object> {
	private final String jsonUrl;
	private final Class<?> classToGet;
	private final JsonTaskCallback callback;
	private final Gson gson;
	private final JSONObject jsonData;
	private final String basicAuth;

	public PostJsonTask(String jsonUrl, Class<?> classToGet, JsonTaskCallback callback, Gson gson,
			JSONObject jsonData, String basicAuth) {
		this.jsonUrl = jsonUrl;
		this.classToGet = classToGet;
		this.callback = callback;
		this.gson = gson;
		this.jsonData = jsonData;
		this.basicAuth = basicAuth;
	}

	/**
	 * The blocking request itself, for callers that already run on a background thread.
	 * basicAuth is "user:password" or null.
	 */
	public static <T> T postJson(String jsonUrl, Class<T> classToGet, Gson gson, JSONObject jsonData,
			String basicAuth) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(jsonUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (basicAuth != null) {
				connection.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(basicAuth.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			OutputStream out = connection.getOutputStream();
			out.write((jsonData != null ? jsonData.toString() : "{}").getBytes("UTF-8"));
			out.close();
			InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				return gson.fromJson(reader, classToGet);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.d("PostJsonTask", jsonUrl + ": " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		return postJson(jsonUrl, classToGet, gson, jsonData, basicAuth);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null)
			callback.jsonTaskCallback(result);
	}
}
