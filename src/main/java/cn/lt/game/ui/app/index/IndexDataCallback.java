/*
 * On success, hands the raw answer to the activity's helper to save and then parses it into the
 * index page.
 */
package cn.lt.game.ui.app.index;

import cn.lt.game.lib.web.ResponseCallback;

/** Takes the must-have games answer for the index page: saves it, then loads it; a failure is ignored. */
public class IndexDataCallback extends ResponseCallback {

	private final IndexActivity activity;

	public IndexDataCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.helper.saveData(response);
		activity.loadIndexFromString(response);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
	}
}
