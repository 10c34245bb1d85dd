/*
 * A ManagementAdapter for the downloads page that adds one call: choose which row's toggle is
 * open, then repaint.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;

import java.util.ArrayList;

/** The rows of the downloads page, whose delete toggle one row may open. */
public class InstallAdapter extends ManagementAdapter {

	public InstallAdapter(Activity activity, ArrayList<InstallListItem> items) {
		super(activity, items);
	}

	/** Opens the delete toggle of the row (-1 closes all) and repaints the rows. */
	public void setSelectedPosition(int position) {
		setCurrentPosition(position);
		// setCurrentPosition only changes the games' flags, so the list is repainted here to show
		// them.
		notifyDataSetChanged();
	}
}
