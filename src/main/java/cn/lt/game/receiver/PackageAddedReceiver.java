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
 * The system's package-added broadcast: a game with a download record for the package is installed, which the
 * installed page's dot and the home's management dot tell.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = intent.getData().getSchemeSpecificPart();
		for (GameBaseDetail game : DownloadRecords.getAll()) {
			if (pkgName.equals(game.getPkgName())) {
				State.updateState(game, State.INSTALLED);
				MyApplication.get(context).setFirstTabRedPointShown(true);
				HomeActivity.setManagementRedPointVisible(true);
			}
		}
	}
}
