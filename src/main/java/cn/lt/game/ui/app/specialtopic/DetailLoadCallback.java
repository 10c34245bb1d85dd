/*
 * Hides the topic detail activity's network state view and hands the response, with the
 * straightRefresh flag given at construction, to onDetailLoaded; a failure shows the state view's
 * error instead.
 */
package cn.lt.game.ui.app.specialtopic;

import cn.lt.game.lib.web.ResponseCallback;

/** The games of a topic. */
public class DetailLoadCallback extends ResponseCallback {

	private final Special_Topic_DetailsActivity host;
	private final boolean straightRefresh;

	public DetailLoadCallback(Special_Topic_DetailsActivity context, Special_Topic_DetailsActivity host,
			boolean straightRefresh) {
		this.host = host;
		this.straightRefresh = straightRefresh;
	}

	@Override
	public void onSuccess(String response) {
		host.networkStateView.hide();
		host.onDetailLoaded(response, straightRefresh);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		host.networkStateView.showError();
	}
}
