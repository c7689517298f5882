/*
 * Runs the app from StaticSplash to CastroActivity, building each next activity from the intent
 * the current one started. It then prints the chain, the saved clientId and each home page's
 * category with its fragment class. Once an image has loaded it draws the home screen into
 * target/home.png, and native graphics mode lets the decor view paint a real bitmap.
 */
package com.cylevik.castro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.cylevik.castro.models.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches StaticSplash on the shop stand-in, starts each activity
 * that the app starts until the home screen, then prints the chain and the home screen's pages and
 * writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

	@Test
	public void start() throws Exception {
		// A phone reports its device id; the login uses it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Activity current = Robolectric.buildActivity(StaticSplash.class).setup().get();
		List<String> chain = new ArrayList<String>();
		chain.add(current.getClass().getSimpleName());
		// The loop ends only at a CastroActivity; a screen that starts nothing fails waitFor after
		// 15 seconds.
		while (!(current instanceof CastroActivity)) {
			final Activity running = current;
			final Intent[] next = new Intent[1];
			// A lambda can capture only effectively final locals, so the popped intent is stored
			// through a one-element array.
			waitFor(() -> (next[0] = shadowOf(running).getNextStartedActivity()) != null);
			Class<? extends Activity> nextClass = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(nextClass, next[0]).setup().get();
			chain.add(nextClass.getSimpleName());
		}
		System.out.println("Activities: " + String.join(" -> ", chain));
		System.out.println("clientId: " + app.getSharedPreferences("castroPrefs", 0).getInt("clientId", 0));
		ViewPager pager = (ViewPager) current.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Page i is labelled from mainCategories.get(i), so the list must hold at least as
			// many categories as the pager has pages.
			Category category = app.mainCategories.get(i);
			System.out.println("Page " + i + ": " + category.getCategoryName() + " ("
					+ ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName() + ")");
		}
		final View decor = current.getWindow().getDecorView();
		// The first ImageView found must have left the placeholder, so the screenshot shows a
		// downloaded image.
		waitFor(() -> {
			ImageView image = findImage(decor);
			return image != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder;
		});
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File png = new File("target/home.png");
		// The stream cannot open unless the target directory already exists.
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first search in child order, returning the first ImageView or null when the tree has
	 * none.
	 */
	private static ImageView findImage(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = findImage(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
