/*
 * Makes the labels of an entry row: each has zero width and weight 1, so a horizontal LinearLayout
 * splits its free width evenly among however many labels it holds.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.lib.util.DensityUtil;

/** Builds the buttons of the entry row. */
public class EntryViewFactory {

	/** A centred white label that takes an equal share of a horizontal LinearLayout. */
	public static TextView createEntryView(Context context) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// The 4 dp margin on every side keeps neighbouring labels apart; dip2px turns dp into
		// pixels for the screen's density.
		int margin = DensityUtil.dip2px(context, 4);
		params.setMargins(margin, margin, margin, margin);
		textView.setLayoutParams(params);
		int padding = DensityUtil.dip2px(context, 8);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		return textView;
	}
}
