package com.rentatix.rentatix.exceptions;

/**
 * Stand-in for the Rentatix SDK's exception: the launch intent could not be built.
 */
public class RentatixLaunchException extends Exception {
	public RentatixLaunchException(String message) {
		super(message);
	}
}
