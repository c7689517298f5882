/*
 * Single callback with no arguments and no return value.
 */
package com.cylevik.castro.interfaces;

public interface AfterClick {
    public void afterClick();
}
