/*
 * Routes the soft keyboard's search action, and a hardware Enter press, to the same click the
 * search button gets.
 */
package cn.lt.game.ui.app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.lt.game.R;

/** The keyboard's search action searches like the search button. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final SearchActivity_main activity;

	public SearchEditorActionListener(SearchActivity_main activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for plain IME actions, so it is checked first; only ACTION_DOWN counts, so
		// one Enter press does not search twice.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.findViewById(R.id.ib_search).performClick();
			// Returning true consumes the action; any other action returns false and keeps its
			// default handling.
			return true;
		}
		return false;
	}
}
