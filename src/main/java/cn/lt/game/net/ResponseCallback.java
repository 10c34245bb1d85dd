package cn.lt.game.net;

import android.content.Context;

/** A request's answer for a screen: the data or the failure, then afterLoadedData in both cases. */
public abstract class ResponseCallback extends cn.lt.game.lib.web.ResponseCallback {

	protected Context context;
	protected String url;
	/** True when the request runs without showing progress. */
	protected boolean background;

	public ResponseCallback(Context ctx, String url, boolean background) {
		this.context = ctx;
		this.url = url;
		this.background = background;
	}

	public abstract void afterLoadedData();

	public abstract void onDataSuccessLoaded(String source, boolean fromCache);

	public abstract void onDataFailure(int errType, Throwable error);

	@Override
	public void onSuccess(String response) {
		onDataSuccessLoaded(response, false);
		afterLoadedData();
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		onDataFailure(statusCode, error);
		afterLoadedData();
	}
}
