/*
 * Extends STA_TitleBarView with setTitle, which forwards to setTextViewText, and with a stored
 * more-button type.
 */
package cn.lt.game.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.lt.game.ui.app.specialtopic.STA_TitleBarView;

/** The title bar of the list screens (back, title, search), under the name and members of its other callers. */
public class TitleBarView extends STA_TitleBarView {

	/**
	 * Stays Normal unless setMoreButtonType is called.
	 */
	private TitleMoreButton.MoreButtonType moreButtonType = TitleMoreButton.MoreButtonType.Normal;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		setTextViewText(title);
	}

	public void setMoreButtonType(TitleMoreButton.MoreButtonType type) {
		moreButtonType = type;
	}
}
