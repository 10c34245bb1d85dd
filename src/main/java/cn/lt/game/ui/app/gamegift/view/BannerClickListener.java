/*
 * Opens GiftDetailActivity for the tapped banner, reading the banner list and the context straight
 * from the GiftHeaderView's fields.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.view.View;
import android.widget.AdapterView;

import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.ui.app.gamegift.GiftDetailActivity;

/** A banner tapped: opens its gift's detail. */
public class BannerClickListener implements AdapterView.OnItemClickListener {

	private final GiftHeaderView header;

	public BannerClickListener(GiftHeaderView header) {
		this.header = header;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery repeats the banners, so its position can run past the list; for example,
		// position 7 with 3 banners is banner 1.
		int giftId = header.banners.get(position % header.banners.size()).getGift_id();
		ActivityLauncher.start(header.context, GiftDetailActivity.class, "gift_id", giftId);
	}
}
