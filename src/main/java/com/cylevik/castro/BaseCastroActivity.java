package com.cylevik.castro;

import android.os.Bundle;

import com.cylevik.moblib.BaseCylevikActivity;

/**
 * Base of the app's screens: the application in app, and the app's preferences file.
 */
public abstract class BaseCastroActivity extends BaseCylevikActivity {
	protected CastroApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PREFS_NAME = "castroPrefs";
		super.onCreate(savedInstanceState);
		app = CastroApplication.getInstance();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
	}
}
