/*
 * Hides or shows the index page's title bar from vertical drags, measured from the last
 * ACTION_DOWN. init must be called before use so the slop is read; until then touchSlop is 0 and
 * any movement counts. handleTouchEvent is meant to receive every touch event and never consumes
 * one.
 */
package cn.lt.game.ui.app.index.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.ui.app.index.widget.MyLinearLayout;

/**
 * Hides the title bar of the index page while the list is dragged up past its first row, and shows
 * it again on a drag down.
 */
public class TitleBarAnimator {

	private final Activity activity;
	private final MyLinearLayout content;
	private final RelativeLayout searchContainer;
	private final ListView list;
	private final RelativeLayout titleContainer;
	private final DownloadProgressHandler handler;

	private int touchSlop;
	/**
	 * The Y of the last ACTION_DOWN; every move is measured from it, not from the previous move.
	 */
	private float downY;

	public TitleBarAnimator(Activity activity, MyLinearLayout content, RelativeLayout searchContainer,
			ListView list, RelativeLayout titleContainer, DownloadProgressHandler handler) {
		this.activity = activity;
		this.content = content;
		this.searchContainer = searchContainer;
		this.list = list;
		this.titleContainer = titleContainer;
		this.handler = handler;
	}

	/** Reads the touch slop. */
	public TitleBarAnimator init() {
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		return this;
	}

	/** Always returns false, so the event still goes to the views. */
	public boolean handleTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index bits so the action can be compared with the plain
		// constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// With a slop of 8 px, a move of -20 px can hide the bar, while -5 px changes
				// nothing.
				if (Math.abs(dy) > touchSlop) {
					// Dragging up while row 0 is still the first visible keeps the bar, so the top
					// of the list keeps its title.
					if (dy < 0 && list.getFirstVisiblePosition() > 0) {
						titleContainer.setVisibility(View.GONE);
					} else if (dy > 0) {
						// Any drag down beyond the slop shows the bar, at any scroll position.
						titleContainer.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
		return false;
	}
}
