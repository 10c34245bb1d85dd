/*
 * An installed-game row that binds its game to a PlayGameView. A new view is made with the
 * activity given at construction, not with the context passed to getView.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.model.GameBaseDetail;

/** An installed game row; shows a PlayGameView. */
public class GameItem implements InstallListItem {

	private final Activity activity;
	private final GameBaseDetail game;

	public GameItem(Activity activity, GameBaseDetail game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	public GameBaseDetail getGame() {
		return game;
	}

	@Override
	public View getView(Context context, View convertView, ViewGroup parent) {
		// A recycled PlayGameView is rebound to this game; any other convertView is ignored.
		PlayGameView view = convertView instanceof PlayGameView ? (PlayGameView) convertView : new PlayGameView(activity);
		view.setGame(game);
		return view;
	}
}
