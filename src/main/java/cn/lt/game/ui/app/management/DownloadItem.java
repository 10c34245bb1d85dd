/*
 * A downloads-page row that binds its game to an InstallView. It reuses the recycled view when
 * that view is an InstallView; otherwise it makes a new one with the shared progress handler.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.model.GameBaseDetail;

/** A download row: an InstallView showing the game. */
public class DownloadItem implements InstallListItem {

	private final GameBaseDetail game;
	private final DownloadProgressHandler handler;

	public DownloadItem(GameBaseDetail game, DownloadProgressHandler handler) {
		this.game = game;
		this.handler = handler;
	}

	/** The context is the activity of the page. */
	@Override
	public View getView(Context context, View convertView, ViewGroup parent) {
		// The cast needs an Activity, and ManagementAdapter passes its activity. A reused view
		// keeps the handler it was created with.
		InstallView view = convertView instanceof InstallView ? (InstallView) convertView
				: new InstallView((Activity) context, handler);
		view.setGame(game);
		return view;
	}

	@Override
	public GameBaseDetail getGame() {
		return game;
	}
}
