/*
 * Handles the confirm button of the clear-history dialog by handing the whole deletion to the
 * activity's deleteAll(); it holds no state of its own.
 */
package cn.lt.game.ui.app.search;

import android.view.View;

/** "Clean history" confirmed: empties the history. */
public class ClearHistoryConfirmListener implements View.OnClickListener {

	private final SearchActivity_main activity;

	public ClearHistoryConfirmListener(SearchActivity_main activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteAll();
	}
}
