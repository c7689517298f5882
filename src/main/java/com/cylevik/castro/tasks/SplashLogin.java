package com.cylevik.castro.tasks;

/**
 * Answer of the login by device id: the client id and the splash image's file name, if any.
 */
public class SplashLogin {
	private int ClientID = -1;
	private String SplashImage;

	public int getClientId() {
		return ClientID;
	}

	public String getSplashImage() {
		return SplashImage;
	}
}
