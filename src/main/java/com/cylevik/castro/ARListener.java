package com.cylevik.castro;

/**
 * Starts the augmented reality part for a link of an AR category.
 */
public interface ARListener {
	public void startAR(String link);
}
