/*
 * Acts on a confirmed delete: it looks up the stored download record by the row's game id, falls
 * back to the row's own game when there is none, dismisses the row's dialog, and hands the record
 * to DownloadRecords.delete.
 */
package cn.lt.game.ui.app.management;

import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.widget.FDialog;
import cn.lt.game.model.GameBaseDetail;

/**
 * The right button ("确定") of a row's delete dialog: the game's download goes back to state 0 with
 * nothing downloaded and its apk deleted, so it leaves the downloads page.
 */
public class DeleteDialogListener implements FDialog.Listener {

	private final InstallView view;

	public DeleteDialogListener(InstallView view) {
		this.view = view;
	}

	@Override
	public void onLeft(FDialog dialog) {
	}

	@Override
	public void onRight(FDialog dialog) {
		GameBaseDetail game = view.game;
		// The stored record is the one reset; the row's game is normally that same object.
		GameBaseDetail record = DownloadRecords.findById(game.getId());
		// With no stored record, delete still gets an object: the row's own game.
		if (record == null) {
			record = game;
		}
		// The dialog closes before the delete, so it is gone even if deleting takes time.
		view.deleteDialog.dismiss();
		DownloadRecords.delete(record);
	}
}
