/*
 * Hands a data request's reply to its host: success to onRequestSuccess with the refresh flag
 * given at construction, failure to onRequestError with code 0.
 */
package cn.lt.game.base;

import android.content.Context;

import cn.lt.game.lib.web.ResponseCallback;

/** The answer of MyBaseActivity.requestData, handed to onRequestSuccess. */
public class DataRequestCallback extends ResponseCallback {

	private final MyBaseActivity host;
	private final boolean isRefresh;

	public DataRequestCallback(Context context, MyBaseActivity host, String path, boolean isRefresh) {
		this.host = host;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onSuccess(String response) {
		// Cleared before the handler runs, so it may issue a new request.
		host.requesting = false;
		host.onRequestSuccess(response, isRefresh);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		host.requesting = false;
		host.onRequestError(0, error);
	}
}
