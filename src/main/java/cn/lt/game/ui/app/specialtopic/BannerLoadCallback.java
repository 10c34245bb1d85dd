/*
 * Passes a successful banner response to the topic activity's onBannerLoaded; a failed request is
 * ignored, so no error state is shown for the banner.
 */
package cn.lt.game.ui.app.specialtopic;

import cn.lt.game.lib.web.ResponseCallback;

/** The banner topic of the topic list. */
public class BannerLoadCallback extends ResponseCallback {

	private final Special_TopicActivity host;

	public BannerLoadCallback(Special_TopicActivity host) {
		this.host = host;
	}

	@Override
	public void onSuccess(String response) {
		host.onBannerLoaded(response);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
	}
}
