/*
 * Serves the two gift home pages in a fixed order, the gift centre at 0 and my gifts at 1, with
 * tab titles taken from string resources at the same index. GiftPageChangeListener relies on the
 * centre being at position 0.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lt.game.R;

/** The gift home's pages: the gift centre and my gifts. */
public class GiftHomePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must stay index-aligned with pages: the title at i belongs to the page at i.
	 */
	private static final int[] TITLES = { R.string.gift_tab_center, R.string.gift_tab_mine };

	private final Context context;
	/**
	 * Both fragments are created once with the adapter, and getItem hands back the same instances.
	 */
	private final Fragment[] pages = { new GiftCenterFragment(), new MyGiftFragment() };

	public GiftHomePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(TITLES[position]);
	}
}
