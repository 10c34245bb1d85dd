/*
 * Supplies the three management pages to a ViewPager. It creates one PlayGameFragment,
 * InstallFragment and UpgradeFragment up front and always returns those same instances, so callers
 * can reach a live page through getFragment. Titles come from the activity's string resources in
 * the same order.
 */
package cn.lt.game.ui.app.management;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lt.game.R;

/** The management pages: installed games, downloads and upgrades, kept for the activity's life. */
public class ManagementPagerAdapter extends FragmentPagerAdapter {

	private static final int[] TITLES = { R.string.management_tab_installed, R.string.management_tab_download,
			R.string.management_tab_upgrade };

	private final ManagementActivity activity;
	private final Fragment[] pages;

	public ManagementPagerAdapter(FragmentManager fm, ManagementActivity activity) {
		super(fm);
		this.activity = activity;
		// This order fixes the positions: 0 installed, 1 downloads, 2 upgrades, matching TITLES.
		pages = new Fragment[] { new PlayGameFragment(), new InstallFragment(), new UpgradeFragment() };
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	/** The live page at the position. */
	public Fragment getFragment(int position) {
		// Returns the same instance as getItem.
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(TITLES[position]);
	}
}
