package cn.lt.game.base;

import android.content.Context;

import cn.lt.game.lib.web.ResponseCallback;

/** The answer of MyBaseActivity.requestData, handed to onRequestSuccess. */
public class DataRequestCallback extends ResponseCallback {

	private final MyBaseActivity host;
	private final boolean isAvatar;

	public DataRequestCallback(Context context, MyBaseActivity host, String path, boolean isAvatar) {
		this.host = host;
		this.isAvatar = isAvatar;
	}

	@Override
	public void onSuccess(String response) {
		host.requesting = false;
		host.onRequestSuccess(response, isAvatar);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		host.requesting = false;
		host.onRequestError(0, error);
	}
}
