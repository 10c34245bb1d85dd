/*
 * Routes a topic-list response to its activity: success hides the network state view, then passes
 * the body and the refresh flag to onTopicsLoaded, while failure shows the error state.
 */
package cn.lt.game.ui.app.specialtopic;

import cn.lt.game.lib.web.ResponseCallback;

/** A page of the topic list. */
public class TopicsLoadCallback extends ResponseCallback {

	private final Special_TopicActivity host;
	/**
	 * Handed unchanged to onTopicsLoaded with each successful response.
	 */
	private final boolean straightRefresh;

	public TopicsLoadCallback(Special_TopicActivity context, Special_TopicActivity host, boolean straightRefresh) {
		this.host = host;
		this.straightRefresh = straightRefresh;
	}

	@Override
	public void onSuccess(String response) {
		host.networkStateView.hide();
		host.onTopicsLoaded(response, straightRefresh);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		host.networkStateView.showError();
	}
}
