/*
 * Compares the version code that the application object holds from pushes with the installed
 * package's own versionCode.
 */
package cn.lt.game.update;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.lt.game.application.MyApplication;

/** Whether a newer version of the client is known. */
public class UpdateChecker {

	/** True when the latest pushed version code (stored by LTXGPushReceiver) is above the app's own. */
	public static boolean hasUpdate(Context context) {
		int latest = ((MyApplication) context.getApplicationContext()).getPushVersionCode();
		// If the package can't be read, its own code falls back to 0, so any pushed code above 0
		// counts as an update. For example, pushed 20 against installed 19 gives true.
		return latest > versionCode(context);
	}

	/** The app's versionCode, 0 when it can't be read. */
	private static int versionCode(Context context) {
		try {
			// Flags 0 asks for the basic package info only, which includes versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
