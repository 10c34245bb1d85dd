/*
 * When a management page is selected, clears that tab's red dot both on screen and in the
 * application's flags. Once all three flags are false, it also hides the home screen's management
 * dot.
 */
package cn.lt.game.ui.app.management;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.lt.game.application.MyApplication;
import cn.lt.game.ui.app.HomeActivity;

/** Uses up the red dot of the management page shown, and home's dot once no page has one. */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ManagementActivity activity;

	public TabPageChangeListener(ManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		MyApplication app = activity.app;
		// Positions follow the pager order. A position outside 0 to 2 clears no dot but still runs
		// the check below.
		if (position == 0) {
			activity.redPoint1.setVisibility(View.GONE);
			app.setFirstTabRedPointShown(false);
		} else if (position == 1) {
			activity.redPoint2.setVisibility(View.GONE);
			app.setSecondTabRedPointShown(false);
		} else if (position == 2) {
			activity.redPoint3.setVisibility(View.GONE);
			app.setThirdTabRedPointShown(false);
		}
		// Runs after every selection, so the home dot stays until the last tab that had a dot has
		// been visited.
		if (!app.isFirstTabRedPointShown() && !app.isSecondTabRedPointShown() && !app.isThirdTabRedPointShown()) {
			HomeActivity.setManagementRedPointVisible(false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
