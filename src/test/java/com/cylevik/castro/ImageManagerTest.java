/*
 * Exercises the library's ImageManager. A shown view holds the placeholder until the download
 * replaces it, while an address the shop doesn't serve tags the view NOTFOUND and keeps the
 * placeholder. With the shop stopped, the app's loader answers from memory and a new loader from
 * its disk cache. A second test backdates two cache files and checks that cleanOldData deletes
 * only the one older than the given number of hours.
 */
package com.cylevik.castro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.cylevik.moblib.ImageManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

public class ImageManagerTest extends ShopTest {

	/**
	 * A new activity gives each ImageView its context; the placeholder is set at once, as the
	 * assertions after each call show.
	 */
	private ImageView show(ImageManager images, String url) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView view = new ImageView(activity);
		images.DisplayImage(url, view);
		return view;
	}

	private static int placeholder(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadsShowsAndCachesImages() throws Exception {
		String url = CastroApplication.IMAGE_URL + "p1003.png";
		final ImageView view = show(app.getImageLoader(), url);
		assertEquals(R.drawable.placeholder, placeholder(view));
		waitFor(() -> placeholder(view) != R.drawable.placeholder);
		assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// Another url with the same file name is not the cached image.
		final ImageView elsewhere = show(app.getImageLoader(), "http://api.shop-vendor.example/store/other/p1003.png");
		waitFor(() -> "NOTFOUND".equals(elsewhere.getTag()));

		final ImageView missing = show(app.getImageLoader(), CastroApplication.IMAGE_URL + "none.png");
		waitFor(() -> "NOTFOUND".equals(missing.getTag()));
		assertEquals(R.drawable.placeholder, placeholder(missing));
		assertEquals(R.drawable.placeholder, placeholder(show(app.getImageLoader(), CastroApplication.IMAGE_URL + "none.png")));

		// With the shop stopped and cleared, any image shown next has to come from a cache.
		shop.stop();
		shop = null;
		// The memory cache answers at once; a new loader finds the file in the disk cache.
		assertEquals(120, ((BitmapDrawable) show(app.getImageLoader(), url).getDrawable()).getBitmap().getWidth());
		ImageManager images = new ImageManager(app, app.getResources().getDrawable(R.drawable.placeholder));
		final ImageView fromDisk = show(images, url);
		waitFor(() -> placeholder(fromDisk) != R.drawable.placeholder);
		assertEquals(120, ((BitmapDrawable) fromDisk.getDrawable()).getBitmap().getWidth());
		// The loader goes on with the images after it.
		startShop();
		final ImageView next = show(images, CastroApplication.IMAGE_URL + "p1004.png");
		waitFor(() -> placeholder(next) != R.drawable.placeholder);
	}

	@Test
	public void cleanOldDataDeletesOnlyOlderFiles() throws Exception {
		ImageManager images = app.getImageLoader();
		// This picks the same directory the loader is expected to use: external cache when storage
		// is mounted, internal otherwise.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? app.getExternalCacheDir() : app.getCacheDir();
		File old = new File(dir, "old.png");
		File recent = new File(dir, "recent.png");
		assertTrue(old.createNewFile() && recent.createNewFile());
		long hour = 60 * 60 * 1000L;
		old.setLastModified(System.currentTimeMillis() - 20 * 24 * hour);
		recent.setLastModified(System.currentTimeMillis() - 2 * hour);
		// 30 * 24 = 720 hours keeps both files, at 480 and 2 hours old; the 24-hour call below
		// deletes only the 480-hour one.
		images.cleanOldData(30 * 24);
		assertTrue(old.exists() && recent.exists());
		images.cleanOldData(24);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}
}
