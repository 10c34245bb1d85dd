/*
 * Parses the answer into DesktopItems. Only when at least one item comes out does it clear the
 * bottom pager's views and the grid list, then pass the items to showBottomItems to build new
 * pages.
 */
package cn.lt.game.ui.app.desktopfolder;

import java.util.ArrayList;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.parser.DesktopCacheParser;

/** The "guess you like" answer: its games replace the pages shown. A failure or an empty answer keeps them. */
public class GuessDataCallback extends ResponseCallback {

	private final DesktopActivity activity;

	public GuessDataCallback(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		ArrayList<DesktopItem> items = new ArrayList<DesktopItem>();
		DesktopCacheParser.parseItems(response, items);
		if (!items.isEmpty()) {
			// Pages are cleared only after parsing yields items, so an answer that parses to
			// nothing never blanks the folder.
			activity.bottomPager.removeAllViews();
			activity.bottomGrids.clear();
			activity.showBottomItems(items);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
	}
}
