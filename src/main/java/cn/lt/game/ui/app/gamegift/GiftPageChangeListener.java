/*
 * Starts the gift centre's banner carousel when page 0 is selected and stops it for any other
 * page, looking the header up in the activity on each change.
 */
package cn.lt.game.ui.app.gamegift;

import android.support.v4.view.ViewPager;

import cn.lt.game.R;
import cn.lt.game.ui.app.gamegift.view.GiftHeaderView;

/** The gift home's page changes: the gift centre's banners turn only while its page (the first) is shown. */
public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {

	private final GameGiftHomeActivity activity;

	public GiftPageChangeListener(GameGiftHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		GiftHeaderView header = (GiftHeaderView) activity.findViewById(R.id.gift_center_header);
		// The header is absent while the gift centre's view has not been created; then there is
		// nothing to start or stop.
		if (header == null) {
			return;
		}
		if (position == 0) {
			header.startCarousel();
		} else {
			header.stopCarousel();
		}
	}

	/**
	 * Required by the interface; scrolling needs no handling here.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
