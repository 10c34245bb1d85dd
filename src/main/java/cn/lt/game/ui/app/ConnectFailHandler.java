/*
 * Runs on the main looper, so any message sent to it hides the activity's loading view and shows
 * its connection-failure view on the UI thread. The message content is ignored.
 */
package cn.lt.game.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Shows the connection failure again after a retry found no network. */
public class ConnectFailHandler extends Handler {

	private final GameListActivity activity;

	public ConnectFailHandler(GameListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// loadingView may be null and is then skipped; connectFailView must already be set when a
		// message arrives.
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.GONE);
		}
		activity.connectFailView.setVisibility(View.VISIBLE);
	}
}
