/*
 * Handles the cancel button of the clear-history confirmation by only closing the activity's
 * confirmDialog, so the saved keywords stay untouched.
 */
package cn.lt.game.ui.app.search;

import android.view.View;

/** "Clean history" cancelled: keeps the history. */
public class ClearHistoryCancelListener implements View.OnClickListener {

	private final SearchActivity_main activity;

	public ClearHistoryCancelListener(SearchActivity_main activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
