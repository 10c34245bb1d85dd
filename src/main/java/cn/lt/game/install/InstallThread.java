/*
 * Runs ApkInstaller.installDownloadedApk for one game on its own thread, holding only the
 * application context so no screen is kept alive by it.
 */
package cn.lt.game.install;

import android.content.Context;

import cn.lt.game.model.GameBaseDetail;

/** Installs a downloaded game off the main thread. */
public class InstallThread extends Thread {

	private final GameBaseDetail detail;
	private final Context context;

	public InstallThread(GameBaseDetail detail, Context context) {
		this.detail = detail;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		ApkInstaller.installDownloadedApk(context, detail);
	}
}
