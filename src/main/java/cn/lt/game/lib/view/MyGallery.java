/*
 * Drives the Gallery's turning with one Runnable that posts itself again on the view's queue.
 * start and stop add it and remove it.
 */
package cn.lt.game.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/** A Gallery that, once started, turns to its next item every 4 seconds until stopped. */
public class MyGallery extends Gallery {

	private static final int INTERVAL = 4000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// A simulated right-arrow press moves the Gallery on by one item, with its own scroll
			// animation.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			// Posting itself again keeps the cycle going until stop removes it.
			postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts turning (again from now when it already turns). */
	public void start() {
		// Removing first leaves only one pending Runnable, so repeated start calls never make it
		// turn faster.
		removeCallbacks(next);
		postDelayed(next, INTERVAL);
	}

	public void stop() {
		removeCallbacks(next);
	}
}
