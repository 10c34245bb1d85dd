/*
 * Shows a short toast, which must be made on a thread with a Looper, usually the main one.
 */
package cn.lt.game.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/** Shows a short toast. */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
