/*
 * Reads the screen's pixel size from the display metrics of the context's resources, which follow
 * the current orientation, so a rotation swaps width and height.
 */
package cn.lt.game.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/** The screen's {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return getScreenSize(context)[0];
	}
}
