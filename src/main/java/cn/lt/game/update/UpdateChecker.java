package cn.lt.game.update;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a newer version of the client is known. */
public class UpdateChecker {

	/** True when the latest known version code (preferences "update", written by the self-update) is above the app's own. */
	public static boolean hasUpdate(Context context) {
		int latest = context.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("latest_version_code", 0);
		return latest > versionCode(context);
	}

	/** The app's versionCode, 0 when it can't be read. */
	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
