/*
 * Receives every download change but acts only on the game shown in the search activity's header
 * card.
 */
package cn.lt.game.ui.app.search;

import cn.lt.game.download.DownloadListener;
import cn.lt.game.model.GameBaseDetail;

/** Repaints the header card's download button as its game's download goes on. */
public class SearchDownloadListener extends DownloadListener {

	private final SearchActivity_main activity;

	public SearchDownloadListener(SearchActivity_main activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		// gameDetail is null until a header card exists, and ids are compared, so a change for any
		// other game is ignored.
		if (activity.gameDetail != null && activity.gameDetail.getId() == game.getId()) {
			activity.downloadButtonHelper.updateState(game.getState(), game.getDownPercent());
		}
	}
}
