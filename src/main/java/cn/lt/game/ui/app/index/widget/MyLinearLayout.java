/*
 * A LinearLayout that adds no behaviour; its two constructors let it be made in code or inflated
 * from a layout with attributes.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The content container of the index page. */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
