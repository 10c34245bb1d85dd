/*
 * Redraws every row of the category result list on each download change through the activity's
 * resultAdapter field, and skips the redraw while that adapter is still null; the changed game
 * itself is ignored.
 */
package cn.lt.game.ui.app.category;

import cn.lt.game.download.DownloadListener;
import cn.lt.game.model.GameBaseDetail;

/** Repaints a category's games as their downloads go on. */
public class CategoryResultDownloadListener extends DownloadListener {

	private final Category_Item_ResultActivity activity;

	public CategoryResultDownloadListener(Category_Item_ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		if (activity.resultAdapter != null) {
			activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
