/*
 * Handles the home page's answer: it always ends the pull-to-refresh, and it shows the error view
 * only when no cached page was loaded.
 */
package cn.lt.game.ui.app.index;

import android.view.View;

import cn.lt.game.lib.util.cache.CacheUtil;
import cn.lt.game.lib.web.ResponseCallback;

/** The home page from the server: shown, and kept for the next start. */
public class IndexResponseListener extends ResponseCallback {

	private final IndexActivity activity;

	public IndexResponseListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.pullListView.onRefreshComplete();
		// The answer is cached only when it parses, so a bad answer never overwrites the last good
		// copy.
		if (activity.parseIndexData(response, true)) {
			// The cache key is the hash code of the path string; whatever reads the cache must use
			// the same key.
			CacheUtil.write("/homepage".hashCode(), response, activity);
			activity.notifyDataSetChanged();
			activity.netStateView.setVisibility(View.GONE);
		} else if (!activity.cacheLoaded) {
			activity.netStateView.showError();
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		activity.pullListView.onRefreshComplete();
		if (!activity.cacheLoaded) {
			activity.netStateView.showError();
		}
	}
}
