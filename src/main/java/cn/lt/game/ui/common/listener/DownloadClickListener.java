/*
 * Chooses the action of a download button from the game's current state and, unless it returned
 * early, repaints the button from the state afterwards.
 */
package cn.lt.game.ui.common.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.lt.game.download.DownloadRecords;
import cn.lt.game.install.ApkInstaller;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.download.DownloadButtonController;
import cn.lt.game.ui.progress.ProgressViewHandler;

/** A click on a game's download button: starts, pauses or resumes the download, installs or opens the game. */
public class DownloadClickListener implements View.OnClickListener {

	private final Context context;
	private final GameBaseDetail game;
	private final DownloadButtonController controller;

	/** The row painter's form; the flag is not used. */
	public DownloadClickListener(Context context, GameBaseDetail game, ProgressViewHandler handler, boolean flag) {
		// Delegates to the three-argument form, so the handler becomes the button controller.
		this(context, game, handler);
	}

	public DownloadClickListener(Context context, GameBaseDetail game, DownloadButtonController controller) {
		this.context = context;
		this.game = game;
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		switch (game.getState()) {
		case State.DOWNLOADING:
		case State.WAITING:
			// A running or queued download is paused, and the repaint at the end then shows the
			// resume label.
			State.updateState(game, State.PAUSED);
			break;
		case State.DOWNLOAD_COMPLETE:
		case State.DOWNLOADED:
			ApkInstaller.startInstall(context, game);
			break;
		case State.INSTALLING:
			// An install in progress ignores the click and skips the repaint.
			return;
		case State.INSTALLED:
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(game.getPkgName());
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// the click then does nothing.
			if (launch != null) {
				context.startActivity(launch);
			}
			return;
		default:
			// The default branch covers the paused, stopped, failed, update and any other state;
			// the download statistic is recorded for a fresh start, not for resuming a pause.
			if (game.getState() != State.PAUSED) {
				RecorderManger.self().eventForDownload(context, game.getmStatisticsData());
			}
			DownloadRecords.startDownload(context, game);
		}
		// The state is read after the action so the button shows the new state; for example,
		// DOWNLOADING at 30 becomes PAUSED with the bar still at 30.
		controller.updateState(game.getState(), game.getDownPercent());
	}
}
