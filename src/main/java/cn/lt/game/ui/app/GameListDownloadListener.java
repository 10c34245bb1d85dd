/*
 * On any download change it redraws the whole game list rather than the changed game's row, and
 * does nothing while the activity's adapter is still null.
 */
package cn.lt.game.ui.app;

import cn.lt.game.download.DownloadListener;
import cn.lt.game.model.GameBaseDetail;

/** Repaints the game list when a download changes. */
public class GameListDownloadListener extends DownloadListener {

	private final GameListActivity activity;

	public GameListDownloadListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		if (activity.gameAdapter != null) {
			activity.gameAdapter.notifyDataSetChanged();
		}
	}
}
