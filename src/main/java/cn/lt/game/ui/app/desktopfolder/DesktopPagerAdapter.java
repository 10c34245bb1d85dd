/*
 * Pages a list of prebuilt GridViews. instantiateItem adds the grid at that position to the
 * ViewPager's container and returns that same grid as the page key, so isViewFromObject can match
 * by identity. The adapter reads the caller's list directly, so getCount follows any change to
 * that list.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/** The pages of a desktop folder pager, one GridView each. */
public class DesktopPagerAdapter extends PagerAdapter {

	private final ArrayList<GridView> grids;

	public DesktopPagerAdapter(Context context, ArrayList<GridView> grids) {
		this.grids = grids;
	}

	@Override
	public int getCount() {
		return grids.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = grids.get(position);
		container.addView(grid);
		return grid;
	}

	/** Removes the page given, as the list may have been emptied already. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
