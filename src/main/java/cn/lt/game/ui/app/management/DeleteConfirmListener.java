/*
 * An FDialog listener where the right button asks InstallFragment to install every downloaded game
 * and then dismisses the dialog; the left button only dismisses it.
 */
package cn.lt.game.ui.app.management;

import cn.lt.game.lib.widget.FDialog;

/** The one-key install dialog: "一键安装" (right) installs every downloaded game, "取消" (left) closes it. */
public class DeleteConfirmListener implements FDialog.Listener {

	private final InstallFragment fragment;

	public DeleteConfirmListener(InstallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeft(FDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onRight(FDialog dialog) {
		fragment.installAllUnInstalled();
		dialog.dismiss();
	}
}
