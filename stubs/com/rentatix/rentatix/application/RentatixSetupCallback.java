package com.rentatix.rentatix.application;

/**
 * Stand-in for the Rentatix SDK's preload callback.
 */
public interface RentatixSetupCallback {
	void onLoaded();

	void onLoadWarning(int code);

	void onLoadFail(int code);
}
