/*
 * Redraws the whole index list whenever DownloadProgressHandler calls refresh, rather than one
 * row.
 */
package cn.lt.game.ui.app.index;

import cn.lt.game.download.DownloadProgressHandler;

/** Repaints the home page's rows as their games download. */
public class IndexDownloadProgressHandler extends DownloadProgressHandler {

	private final IndexActivity activity;

	public IndexDownloadProgressHandler(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		// The adapter does not exist before the first load, so early progress events are dropped.
		if (activity.listAdapter != null) {
			activity.listAdapter.notifyDataSetChanged();
		}
	}
}
