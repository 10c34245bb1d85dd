package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import cn.lt.game.model.GameBaseDetail;

/** The rows of the downloads page: section headers (type 0) and downloads (type 1). */
public class InstallAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<InstallListItem> items;

	public InstallAdapter(Activity activity, ArrayList<InstallListItem> items) {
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) instanceof HeaderItem ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is handed on only when it is of the row's kind.
		int kind = convertView instanceof InstallView ? 1 : 0;
		if (convertView != null && kind != getItemViewType(position)) {
			convertView = null;
		}
		return items.get(position).getView(activity, convertView, parent);
	}

	/** Opens the delete toggle of the row (-1 closes all); also repaints the rows. */
	public void setSelectedPosition(int position) {
		openToggle(position);
		notifyDataSetChanged();
	}

	/** Opens the delete toggle of the clicked row, or closes it when it is already open; -1 closes all. */
	public void setCurrentPosition(int position) {
		openToggle(position);
	}

	/** Only the download row at position keeps its toggle open; the same row again, a header or -1 closes all. */
	private void openToggle(int position) {
		GameBaseDetail open = null;
		if (position >= 0 && position < items.size() && items.get(position) instanceof DownloadItem) {
			open = ((DownloadItem) items.get(position)).getGame();
			if (open.getIsShowToggle()) {
				open = null;
			}
		}
		for (InstallListItem item : items) {
			if (item instanceof DownloadItem) {
				GameBaseDetail game = ((DownloadItem) item).getGame();
				game.setIsShowToggle(game == open);
			}
		}
	}
}
