/*
 * Asks the PackageManager for a package's version, label and icon once, in the constructor, and
 * keeps the results for the getters.
 */
package cn.lt.game.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 已安装应用的名称、图标和版本；未安装时名称为包名，图标为null，版本为""
 */
public class AppInfo {
	private CharSequence name;
	private Drawable icon;
	private String version = "";

	public AppInfo(Context context, String pkgName) {
		// Set first so the package name stays as the name when a lookup fails.
		name = pkgName;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			if (info.versionName != null) {
				version = info.versionName;
			}
			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
			name = pm.getApplicationLabel(appInfo);
			icon = pm.getApplicationIcon(appInfo);
		} catch (Exception e) {
			// not installed
		}
	}

	public CharSequence getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getVersion() {
		return version;
	}
}
