package com.cylevik.castro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class DynamicSplash extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 3000;
	private ImageView mSplashImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		//Find the image resource in the layout
		mSplashImageView = (ImageView)findViewById(R.id.splash);
		//Find the intent that was used to start the app, extract the bitmap from it, and set it to the image view in the splash
		mSplashImageView.setImageBitmap(getIntent().getParcelableExtra("Bitmap"));
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Polls in one-second steps, so 3000 ms means three sleeps; clearing _active
					// ends the wait after the current sleep.
					while (_active && (waited < _splashTime)) {
						sleep(1000);
						if (_active) {
							waited += 1000;
						}
					}
				} catch (Exception e) {
				} finally {
					// Runs even if the sleep throws, so the app moves on to CastroActivity, unless
					// the user left this screen or it was recreated and its new thread moves on.
					if (!isFinishing() && !isDestroyed()) {
						finish();
						Intent i = new Intent();
						i.setClass(getApplicationContext(), CastroActivity.class);
						startActivity(i);
					}
				}
			}
		};
		
		splashThread.start();
	}
}
