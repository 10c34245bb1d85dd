/*
 * Handles taps on one desktop folder page, with the page's type fixed at construction. For type 0
 * it asks the package manager for the package's launch intent and, if there is one, stores the
 * open time in DownloadRecords before starting it. For any other type it opens
 * GameDetailHomeActivity with the item's id.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;

/** A tap on a cell: type 0 (installed) launches the game, type 1 (guessed) opens its detail; placeholders do nothing. */
public class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final ArrayList<DesktopItem> items;
	private final DesktopActivity activity;
	private final int type;

	public GridItemClickListener(ArrayList<DesktopItem> items, DesktopActivity activity, int type) {
		this.items = items;
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DesktopItem item = items.get(position);
		if (type == 0) {
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
			// Null when the package is not installed or has no launcher activity; the tap then
			// does nothing, and no open time is saved.
			if (launch != null) {
				DownloadRecords.setOpenTime(item.getPackageName(), System.currentTimeMillis());
				activity.startActivity(launch);
			}
		} else if (item.getId() != 0) {
			// Only nonzero ids open a detail; a placeholder keeps id 0, the int default.
			ActivityLauncher.start(activity, GameDetailHomeActivity.class, "id", item.getId());
		}
	}
}
