/*
 * Converts dp to pixels by the screen density, e.g. 10 dp at density 1.5 -> 15 px.
 */
package cn.lt.game.lib.util;

import android.content.Context;

public class DensityUtil {

	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
