/*
 * Inflates a fixed layout for an empty search result; it loads nothing and keeps no state.
 */
package cn.lt.game.ui.app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;

/** The page of a search that found nothing. */
public class SearchNoDataFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_search_no_data, container, false);
	}
}
