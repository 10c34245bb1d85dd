/*
 * Creates the four ranking fragments once, one per server ranking type, all sharing one Callback,
 * and gives them to the ViewPager by position with titles from string resources. TYPES, TITLES and
 * pages are indexed together, so their orders must match.
 */
package cn.lt.game.ui.app.rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lt.game.R;

/** The four rankings: overall, online games, hot and new. */
public class RankPagerAdapter extends FragmentPagerAdapter {

	/** The server's name of each page's ranking. */
	private static final String[] TYPES = { "pc", "online", "hot", "new" };
	private static final int[] TITLES = { R.string.rank_pc, R.string.rank_online, R.string.rank_hot, R.string.rank_new };

	private final Context context;
	/**
	 * Sized from TYPES, so each type gets a page; TITLES needs an entry at the same index.
	 */
	private final RankFragment[] pages = new RankFragment[TYPES.length];

	public RankPagerAdapter(FragmentManager fm, Context context, RankFragment.Callback callback) {
		super(fm);
		this.context = context;
		for (int i = 0; i < pages.length; i++) {
			pages[i] = RankFragment.newInstance(TYPES[i], callback);
		}
	}

	/** The page's fragment, the one shown. */
	@Override
	public Fragment getItem(int position) {
		// Always the fragment made in the constructor, never a new one.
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
