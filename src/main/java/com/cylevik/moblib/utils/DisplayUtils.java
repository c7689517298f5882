package com.cylevik.moblib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class DisplayUtils {
	
	/** the method converts pixels to density pixels.
	 * 
	 * @param pixels - the amount of pixels you wish to convert
	 * @return
	 */
	public static float dip(int pixels, Context ctx) {
        return (int) ((pixels / density(ctx)) + 0.5f);
    }
	
	/**
	 * The method returns the actual density on the current screen.
	 * 
	 * @return
	 */
	public static float density(Context ctx){
		return ctx.getResources().getDisplayMetrics().density;
		
	}
	
	
	/**
	 * The method returns the current screen width
	 * @param ctx
	 * @return
	 */
	public static int getScreenWidth(Activity ctx) {
        Display display = ctx.getWindowManager().getDefaultDisplay();
        int x;
        // Display.getSize is only available from API 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            x = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            x = size.x;
        }
        
        return x;
	}
	
	/**
	 * The method returns the current screen height
	 * @param ctx
	 * @return
	 */
	public static int getScreenHeight(Activity ctx) {
        Display display = ctx.getWindowManager().getDefaultDisplay();
        int y;
        // Display.getSize is only available from API 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
        	y = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            y = size.y;
        }
        
        return y;
	}
	
	/**
	 * Get a value in Density Pixels and returns the value in Pixels (rounded
	 * to the nearest pixel). 
	 * 
	 * @param dp the value in DP.
	 * @param context the context needed in order to get density from.
	 * @return the value in Pixels.
	 */
	public static int px(float dp, Context context)	{
		return (int)(dp * density(context) + 0.5f);
	}
}
