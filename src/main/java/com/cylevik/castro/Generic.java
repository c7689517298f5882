/*
 * Holds a single integer status value with a plain getter and setter.
 */
package com.cylevik.castro;

public class Generic {

	private int Status;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
	
}
