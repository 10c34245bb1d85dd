/*
 * Delivers load results to the activity on the main thread. Only messages with what 6 are handled,
 * and their obj goes to showGames as it is; any other code is dropped.
 */
package cn.lt.game.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the games that GameListLoadThread loaded (what 6). */
public class GameListHandler extends Handler {

	private final GameListActivity activity;

	public GameListHandler(GameListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 6) {
			activity.showGames(msg.obj);
		}
	}
}
