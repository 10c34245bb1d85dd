/*
 * Repaints the whole topic detail list on any download change, whichever game the change concerns.
 */
package cn.lt.game.ui.app.specialtopic;

import cn.lt.game.download.DownloadListener;
import cn.lt.game.model.GameBaseDetail;

/** Repaints a topic's games as their downloads go on. */
public class DetailDownloadListener extends DownloadListener {

	private final Special_Topic_DetailsActivity host;

	public DetailDownloadListener(Special_Topic_DetailsActivity host) {
		this.host = host;
	}

	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		// listAdapter is null until the activity has built its list, so events that arrive earlier
		// are dropped.
		if (host.listAdapter != null) {
			host.listAdapter.notifyDataSetChanged();
		}
	}
}
