/*
 * Keeps a context and a game id so a caller can later start GameDetailHomeActivity with the id
 * under the "id" extra that GameInfoFragment reads.
 */
package cn.lt.game.ui.app.gamedetail;

import android.content.Context;

import cn.lt.game.lib.util.ActivityLauncher;

/** Opens the detail screen of a game. */
public class GameDetailOpener {

	private final Context context;
	private final int id;

	public GameDetailOpener(Context context, int id) {
		this.context = context;
		this.id = id;
	}

	public void open() {
		ActivityLauncher.start(context, GameDetailHomeActivity.class, "id", id);
	}
}
