/*
 * Fills a DisplayMetrics from the activity's default display and returns the pixel width at index
 * 0 and the height at index 1.
 */
package com.pritatra.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenHelper {
	/** The screen's width and height in pixels. */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
