/*
 * Maps a download state to one button label and shows the progress bar only while a download is
 * running or paused, so the percentage stays visible after a pause.
 */
package cn.lt.game.ui.download;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;

/** Paints a game's download button and progress bar for its state. */
public class DownloadButtonController {

	private final TextView button;
	private final ProgressBar progressBar;

	public DownloadButtonController(GameBaseDetail game, Button button, ProgressBar progressBar) {
		// The game is not kept; painting depends only on the state and percent passed to
		// updateState.
		this(button, progressBar);
	}

	/** Paints the label and the progress bar of a download button. */
	protected DownloadButtonController(TextView label, ProgressBar progressBar) {
		this.button = label;
		this.progressBar = progressBar;
	}

	public void updateState(int state, int percent) {
		int label;
		switch (state) {
		case State.DOWNLOADING:
			// 0 marks that the text is already the percentage, for example 57 shows "57%", so the
			// resource step below is skipped.
			label = 0;
			button.setText(percent + "%");
			break;
		case State.PAUSED:
			label = R.string.download_resume;
			break;
		case State.WAITING:
			label = R.string.download_waiting;
			break;
		case State.STOPPED:
		case State.FAILED:
			label = R.string.download_retry;
			break;
		case State.DOWNLOAD_COMPLETE:
		case State.DOWNLOADED:
			label = R.string.download_install;
			break;
		case State.INSTALLING:
			label = R.string.download_installing;
			break;
		case State.INSTALLED:
			label = R.string.download_open;
			break;
		case State.UPDATE:
			label = R.string.download_update;
			break;
		default:
			// Any state not listed above shows the start label.
			label = R.string.download_start;
		}
		if (label != 0) {
			button.setText(label);
		}
		boolean running = state == State.DOWNLOADING || state == State.PAUSED;
		progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
		// Progress is set even when the bar is hidden, so it is current if the bar shows again.
		progressBar.setProgress(percent);
	}
}
