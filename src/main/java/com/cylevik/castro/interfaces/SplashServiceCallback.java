/*
 * Single callback that gives its implementer one SplashLogin object.
 */
package com.cylevik.castro.interfaces;

import com.cylevik.castro.tasks.SplashLogin;

public interface SplashServiceCallback {

    public void splashCallback(SplashLogin splashLoginObject);
}
