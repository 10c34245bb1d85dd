package cn.lt.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lt.game.application.MyApplication;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.HomeActivity;

/**
 * The system's package broadcasts. Added: a game with a download record for the package is installed, which the
 * installed page's dot and the home's management dot tell. Removed (not for an update): the package's download
 * records are taken away.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = intent.getData().getSchemeSpecificPart();
		boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
		if (removed && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		for (GameBaseDetail game : DownloadRecords.getAll()) {
			if (pkgName.equals(game.getPkgName())) {
				if (removed) {
					DownloadRecords.delete(game);
				} else {
					State.updateState(game, State.INSTALLED);
					MyApplication.get(context).setFirstTabRedPointShown(true);
					HomeActivity.setManagementRedPointVisible(true);
				}
			}
		}
	}
}
