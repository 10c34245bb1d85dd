/*
 * Stores the raw response string under the key deskTop_cache through the activity's cacheEditor
 * when the request succeeds, and does nothing on failure.
 */
package cn.lt.game.ui.app.desktopfolder;

import cn.lt.game.lib.web.ResponseCallback;

/** Saves the "guess you like" answer, which the desktop folder shows when it opens offline. */
public class CacheDataCallback extends ResponseCallback {

	private final DesktopActivity activity;

	public CacheDataCallback(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		// The whole answer is kept unparsed, and each later success overwrites it.
		activity.cacheEditor.putString("deskTop_cache", response).commit();
	}

	/** The last saved answer stays. */
	@Override
	public void onFailure(int statusCode, Throwable error) {
	}
}
