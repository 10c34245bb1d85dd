/*
 * Ends the activity list's pull-to-refresh state whatever the outcome. On success it passes the
 * parsed GameActive and this callback's page number to showActivities; on failure it shows the
 * network failure layout.
 */
package cn.lt.game.ui.app.gameactive;

import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.GameActive;

/** A page of the activity list. */
public class ActiveDataCallback extends ResponseCallback {

	private final GameActiveActivtiy activity;
	/**
	 * Fixed when the callback is made, so each answer is shown as the page it was asked for.
	 */
	private final int page;

	public ActiveDataCallback(GameActiveActivtiy activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(String response) {
		activity.listView.onRefreshComplete();
		activity.showActivities(JsonUtils.parse(response, GameActive.class), page);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		activity.listView.onRefreshComplete();
		activity.netStateView.showNetworkFailLayout();
	}
}
