package com.cylevik.moblib.utils;

import java.util.ArrayList;

/**
 * Answer of the version service: meta.message is "ok" when response holds the version data.
 */
public class VersionResponse {
	private Meta meta;
	private ArrayList<VersionData> response;

	public Meta getMeta() {
		return meta;
	}

	public ArrayList<VersionData> getResponse() {
		return response;
	}

	public static class Meta {
		private String message;

		public String getMessage() {
			return message;
		}
	}
}
