/*
 * An FDialog listener for a row's delete dialog: the left button only dismisses the dialog, and
 * the right button does nothing, so the game and its download stay as they are.
 */
package cn.lt.game.ui.app.management;

import android.content.Context;

import cn.lt.game.lib.widget.FDialog;

/** The left button ("取消") of a row's delete dialog: closes it. */
public class DeleteCancelListener implements FDialog.Listener {

	private final InstallView view;
	private final Context context;

	public DeleteCancelListener(InstallView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onLeft(FDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onRight(FDialog dialog) {
	}
}
