/*
 * Adds a text view for speed and time left to the download button painter. Each progress update
 * repaints the button and bar through updateState, then replaces that text with the given line.
 */
package cn.lt.game.ui.progress;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.download.DownloadButtonController;

/** Paints a download row: its button and progress bar, and the speed and time left beside them. */
public class ProgressViewHandler extends DownloadButtonController {

	private final TextView trafficView;

	public ProgressViewHandler(GameBaseDetail game, Button button, ProgressBar progressBar, TextView trafficView) {
		super(game, button, progressBar);
		this.trafficView = trafficView;
	}

	public void updateProgress(int state, int percent, String text) {
		updateState(state, percent);
		// The whole text is replaced, so callers pass the full line on every update.
		trafficView.setText(text);
	}
}
