/*
 * Builds a round download button painter from a label and a round progress bar. All painting is
 * left to DownloadButtonController, which receives the label first.
 */
package cn.lt.game.ui.helper;

import android.widget.ImageButton;
import android.widget.TextView;

import cn.lt.game.lib.widget.RoundProgressBar;
import cn.lt.game.ui.download.DownloadButtonController;

/** Paints a round download button: its label and its round progress bar. */
public class DownloadButtonHelper extends DownloadButtonController {

	public DownloadButtonHelper(ImageButton button, RoundProgressBar progressBar, TextView label) {
		super(label, progressBar);
	}
}
