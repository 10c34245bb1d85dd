/*
 * Runs after DownloadChecker has approved the network. It walks the fragment's pendingGames,
 * records a statistics event for each game and starts its download through DownloadRecords, then
 * hides the fragment's down-all bar.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import cn.lt.game.download.DownloadChecker;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.statistics.manger.RecorderManger;

/** Starts every pending download of the page once the network check passed, and hides the down-all bar. */
public class DownloadAllListener implements DownloadChecker.Callback {

	private final InstallFragment fragment;
	private final View view;

	public DownloadAllListener(InstallFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onChecked() {
		Activity activity = fragment.getActivity();
		// A copy, since a rebuild of the page refills pendingGames.
		for (GameBaseDetail game : new ArrayList<GameBaseDetail>(fragment.pendingGames)) {
			// Each game's event is recorded with its own statistics data, before its download
			// starts.
			RecorderManger.self().eventForDownload(activity, game.getmStatisticsData());
			DownloadRecords.startDownload(activity, game);
		}
		// The bar is hidden even when no game was pending: an empty list starts nothing and still
		// hides it.
		fragment.downAllLayout.setVisibility(View.GONE);
	}
}
