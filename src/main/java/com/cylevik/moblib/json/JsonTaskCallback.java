package com.cylevik.moblib.json;

/**
 * Receives the parsed answer of a json task on the main thread, or null when the request failed.
 */
public interface JsonTaskCallback {
	public void jsonTaskCallback(Object result);
}
