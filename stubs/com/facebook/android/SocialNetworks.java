package com.facebook.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Stand-in for the Facebook sharing service (sign-in and posting cannot be had here): postImage
 * posts nothing and shows the user a toast with the posted image's url.
 */
public class SocialNetworks {
	private final String appId;

	public SocialNetworks(Activity activity, String appId, boolean publish) {
		this.appId = appId;
	}

	public void postImage(Activity activity, String album, String imageUrl, String caption, Drawable image) {
		Toast.makeText(activity, "Facebook " + appId + ": " + caption + " " + imageUrl, Toast.LENGTH_SHORT).show();
	}
}
