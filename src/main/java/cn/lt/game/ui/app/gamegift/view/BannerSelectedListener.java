/*
 * Keeps the header's currentIndex and its row of dots in step with the gallery's selection.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.view.View;
import android.widget.AdapterView;

import cn.lt.game.R;

/** Marks the dot of the banner shown (the gallery repeats the banners, so position % count). */
public class BannerSelectedListener implements AdapterView.OnItemSelectedListener {

	private final GiftHeaderView header;

	public BannerSelectedListener(GiftHeaderView header) {
		this.header = header;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 5 with 4 banners gives index 1, so the second dot lights.
		header.currentIndex = position % header.banners.size();
		for (int i = 0; i < header.logoPointLayout.getChildCount(); i++) {
			// Exactly one dot turns point_orange and the rest white; this relies on one dot per
			// banner, in order.
			header.logoPointLayout.getChildAt(i).setBackgroundResource(i == header.currentIndex ? R.color.point_orange : R.color.white);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
