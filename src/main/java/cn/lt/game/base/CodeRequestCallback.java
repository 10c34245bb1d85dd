/*
 * Delivers the reply of a coded request to its host screen: success goes to onDataLoaded with
 * false, failure to onRequestError with the code given at construction.
 */
package cn.lt.game.base;

import android.content.Context;

import cn.lt.game.lib.web.ResponseCallback;

/** The answer of MyBaseActivity.requestWithCode: onDataLoaded, or onRequestError with the request's code. */
public class CodeRequestCallback extends ResponseCallback {

	private final MyBaseActivity host;
	private final int requestCode;

	public CodeRequestCallback(Context context, MyBaseActivity host, int requestCode, String path, boolean isAvatar) {
		this.host = host;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(String response) {
		// Cleared first, so the handler may start the next request at once.
		host.requesting = false;
		host.onDataLoaded(response, false);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		host.requesting = false;
		host.onRequestError(requestCode, error);
	}
}
