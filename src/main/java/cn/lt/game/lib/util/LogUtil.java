/*
 * Writes info messages to the Android log under the tag "game".
 */
package cn.lt.game.lib.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "game";

	public static void i(String message) {
		Log.i(TAG, message);
	}
}
