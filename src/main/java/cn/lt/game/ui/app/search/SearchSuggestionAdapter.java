/*
 * Shows each string of the given list as a platform simple_list_item_1 row. The list is held by
 * reference, so the caller changes it and calls notifyDataSetChanged to update the rows.
 */
package cn.lt.game.ui.app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The rows under the search field: saved keywords or matching titles. */
public class SearchSuggestionAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> suggestions;

	public SearchSuggestionAdapter(Context context, ArrayList<String> suggestions) {
		this.context = context;
		this.suggestions = suggestions;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the root of simple_list_item_1 is a TextView, so the
		// cast holds in both branches.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(suggestions.get(position));
		return row;
	}
}
