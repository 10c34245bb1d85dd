/*
 * Clears the activity's requesting flag on either outcome, so the flag never stays set after an
 * answer, and passes only successful responses on for parsing.
 */
package cn.lt.game.ui.app.search;

import cn.lt.game.lib.web.ResponseCallback;

/** The answer of a search as typed: the matching games become the header card and the suggestions. */
public class SearchRequestCallback extends ResponseCallback {

	private final SearchActivity_main activity;

	public SearchRequestCallback(SearchActivity_main activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.requesting = false;
		activity.handleSearchResult(response);
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		// A failure leaves the header card and suggestions as they were.
		activity.requesting = false;
	}
}
