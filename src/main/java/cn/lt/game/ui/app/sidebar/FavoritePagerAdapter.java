/*
 * Backs a pager with exactly one page: a FavoriteFragment built once in the constructor over the
 * game table, with its own FavoriteListAdapter and the given database.
 */
package cn.lt.game.ui.app.sidebar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lt.game.db.FavoriteDatabase;

/** The favourites pages: one, the favourite games. */
public class FavoritePagerAdapter extends FragmentPagerAdapter {

	private final Fragment page;

	public FavoritePagerAdapter(FragmentManager fm, Context context, FavoriteDatabase database) {
		super(fm);
		page = new FavoriteFragment(database, new FavoriteListAdapter(context, FavoriteDatabase.GAME_TABLE),
				FavoriteDatabase.GAME_TABLE);
	}

	@Override
	public Fragment getItem(int position) {
		// Every position returns the same instance; with a count of 1, only position 0 is asked
		// for.
		return page;
	}

	@Override
	public int getCount() {
		return 1;
	}
}
