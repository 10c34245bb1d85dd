// Stand-in for PackageUtils of Trinea's android-common library (cn.trinea.android.common.util),
// written from the app's calls. installNormal starts the system install screen for the file;
// installSilent really tries "pm install" as root and fails where there is no su.
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.io.File;

public class PackageUtils {

	private static final int INSTALL_SUCCEEDED = 1;
	private static final int INSTALL_FAILED_INVALID_URI = -3;
	private static final int INSTALL_FAILED_OTHER = -1000000;

	/** Opens the system installer for the apk; false when there is no such file. */
	public static boolean installNormal(Context context, String filePath) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists() || !file.isFile()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Installs the apk with "pm install -r" as root: 1 on success, a negative code otherwise. */
	public static int installSilent(Context context, String filePath) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists() || !file.isFile()) {
			return INSTALL_FAILED_INVALID_URI;
		}
		// Unlike the library, which runs pm without su for a system app and maps pm's error text
		// to distinct negative codes, this stub always uses su and gives -1000000 for every
		// failure.
		ShellUtils.CommandResult result = ShellUtils.execCommand("pm install -r " + filePath.replace(" ", "\\ "), true);
		if (result.successMsg != null && result.successMsg.contains("Success")) {
			return INSTALL_SUCCEEDED;
		}
		return INSTALL_FAILED_OTHER;
	}

	/** Whether this app is installed as a system app. */
	public static boolean isSystemApplication(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}
