/*
 * Reuses ProgressViewHandler's wiring for rows whose text view must not change: the override
 * repaints state and percent only.
 */
package cn.lt.game.ui.state;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.progress.ProgressViewHandler;

/** Paints an upgrade row: its button and progress bar, as ProgressViewHandler does; the row shows no speed. */
public class StateProgressUpdater extends ProgressViewHandler {

	public StateProgressUpdater(GameBaseDetail game, Button button, ProgressBar progressBar, TextView textView) {
		super(game, button, progressBar, textView);
	}

	@Override
	public void updateProgress(int state, int percent, String text) {
		// The text argument is dropped, so the view passed to the constructor keeps whatever it
		// showed before.
		updateState(state, percent);
	}
}
