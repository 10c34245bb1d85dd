/*
 * Marks which page of a ViewPager is shown by recolouring a row of dot views; only onPageSelected
 * does anything. Dot i stands for page i, so the list must be in page order.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import cn.lt.game.R;

/** Colours the dot of the page shown theme_green and the others point_grey. */
public class PointPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ArrayList<TextView> points;

	public PointPageChangeListener(ArrayList<TextView> points) {
		this.points = points;
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is reset on each change: with 3 dots and position 1, dot 1 turns theme_green
		// and dots 0 and 2 point_grey.
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setBackgroundResource(i == position ? R.color.theme_green : R.color.point_grey);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
