/*
 * Installs a downloaded game APK described by a GameBaseDetail. startInstall marks the detail
 * INSTALLING and starts an InstallThread for it. installDownloadedApk checks the file's MD5
 * against the expected value and makes the file world-readable. It then tries a silent install
 * when the application setting enables it, falling back to the normal installer. Any exception
 * along the way marks the detail FAILED.
 */
package cn.lt.game.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lt.game.application.MyApplication;
import cn.lt.game.lib.util.FileMd5Util;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.trinea.android.common.util.PackageUtils;
import cn.trinea.android.common.util.ShellUtils;

import java.io.File;

public class ApkInstaller {
	
	static Handler handler = new Handler(Looper.getMainLooper());
	
	public static void startInstall(Context mContext, GameBaseDetail detail) {
		// INSTALLED and FAILED details are ignored here, so a failed detail must be moved to
		// another state before this method will install it again.
		if (detail.getState() == State.INSTALLED
				|| detail.getState() == State.FAILED)
			return;
		// The state is set before the thread starts, so observers see INSTALLING at once rather
		// than after the thread gets scheduled.
		State.updateState(detail, State.INSTALLING);	
		new InstallThread(detail, mContext).start();
	}
	
	public static void installDownloadedApk(Context appContext,
			GameBaseDetail detail) {
		
		try {
			// The comparison ignores case, so upper- and lower-case hex digests both match; a
			// mismatch throws into the catch below, which marks the detail FAILED.
			if(!detail.getMd5().equalsIgnoreCase(FileMd5Util.calculateMd5(detail.getDownPath()))){
				throw new Exception("MD5 is different!(file:" + detail.getMd5() + ", calc:" + FileMd5Util.calculateMd5(detail.getDownPath()));
			}
			
			// Mode 644 gives the owner read/write and everyone else read access, so the installer
			// can read the file; exec returns without waiting for chmod to finish.
			String[] chmod = { "chmod", "644", detail.getDownPath() };
			Runtime.getRuntime().exec(chmod);
			
			File file = new File(detail.getDownPath());
			if (!file.exists()) {
				throw new Exception("apk is not exists : " + detail.getName());
			}
			// 是否使用静默安装
			if (MyApplication.get(appContext).isSilentInstall()) {
				int resultCode = PackageUtils.installSilent(appContext,
						file.getPath()); // 静默安装需要系统权限
				// Only result code 1 counts as a successful silent install; any other code falls
				// through to the normal install.
				if (resultCode != 1) {
					if ((PackageUtils.isSystemApplication(appContext))
							&& (!ShellUtils.checkRootPermission())) {
					}
					PackageUtils.installNormal(appContext, file.getPath()); // 静默安装失败，改用普通安装
				}
			} else {
				PackageUtils.installNormal(appContext, file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure path ends here, leaving the detail FAILED so that startInstall will
			// skip it.
			State.updateState(detail, State.FAILED); // "重试" downloads it again
		}
	}
	
	public static native int patcher(String sourceApkName, String newApkName, String patchName);
}
