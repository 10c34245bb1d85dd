/*
 * Opens the system uninstall screen for a package through ACTION_DELETE with a package: uri;
 * NEW_TASK lets any context start it.
 */
package cn.lt.game.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 已安装应用的操作
 */
public class AppManager {

	/**
	 * 启动系统卸载界面
	 */
	public static void uninstall(Context context, String pkgName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
