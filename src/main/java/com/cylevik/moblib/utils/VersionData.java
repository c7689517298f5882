package com.cylevik.moblib.utils;

/**
 * actioncode 1: an update is required, 2: an update is offered, 0: nothing to do.
 */
public class VersionData {
	private int actioncode;
	private String message;
	private String link;

	public int getActioncode() {
		return actioncode;
	}

	public String getMessage() {
		return message;
	}

	public String getLink() {
		return link;
	}
}
