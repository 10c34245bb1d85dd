/*
 * A DownloadProgressHandler for the downloads page: on any download change it registers the game
 * under its current state, then reloads the fragment's data and rebuilds its adapter.
 */
package cn.lt.game.ui.app.management;

import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.model.GameBaseDetail;

/** Rebuilds the downloads page when a download changes. */
public class DownloadChangeListener extends DownloadProgressHandler {

	private final InstallFragment fragment;

	public DownloadChangeListener(InstallFragment fragment) {
		this.fragment = fragment;
	}

	/** Every download belongs to this page (or may join it), so every change repaints it. */
	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		// The game is registered with its state as it is now, before the page is rebuilt from
		// fresh data.
		registerGame(game.getState(), game);
		refresh();
	}

	@Override
	public void refresh() {
		fragment.getData();
		fragment.refreshAdapter();
	}
}
