/*
 * Backs a management page's list with InstallListItem rows, and each row makes its own view. Its
 * two view types let the ListView recycle header views and game views separately.
 * setCurrentPosition keeps at most one game row's toggle open by setting the isShowToggle flag on
 * the games themselves; it does not repaint, so callers must notify afterwards.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import cn.lt.game.model.GameBaseDetail;

/** The rows of a management page: section headers (type 0) and games (type 1), whose toggle one row may open. */
public class ManagementAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_GAME = 1;

	private Activity activity;
	private ArrayList<InstallListItem> items;

	public ManagementAdapter(Activity activity, ArrayList<InstallListItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) instanceof HeaderItem ? TYPE_HEADER : TYPE_GAME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(activity, convertView, parent);
	}

	/** Opens the toggle of the game row at position, or closes it when it is already open; -1 or a header closes all. */
	public void setCurrentPosition(int position) {
		// An out-of-range position such as -1, or a header whose game is null, leaves open null.
		GameBaseDetail open = position >= 0 && position < items.size() ? items.get(position).getGame() : null;
		// Choosing a row whose toggle is already open closes it: open becomes null, and the loop
		// below clears every flag.
		if (open != null && open.getIsShowToggle()) {
			open = null;
		}
		for (InstallListItem item : items) {
			if (item.getGame() != null) {
				// Games are compared by reference, so only the chosen object gets true. Example:
				// row 2 is open and row 4 is chosen, so row 2 becomes false and row 4 true;
				// choosing row 4 again clears both.
				item.getGame().setIsShowToggle(item.getGame() == open);
			}
		}
	}

	/** The same as setCurrentPosition (-1 closes all). */
	public void updateFragmentPosition(int position) {
		setCurrentPosition(position);
	}
}
