/*
 * Builds the main screen as a TabHost with four tabs, one per screen activity, and switches tabs
 * when the bottom RadioGroup's checked button changes, mapping each radio id to a tab tag. The tab
 * host, radio group, rank intent and management dot are static, so they can be used without a
 * reference to this activity and always refer to the views of the most recently created
 * HomeActivity. The side menu entries open the favourite and feedback screens. The two dots are
 * shown or hidden through the setters.
 */
package cn.lt.game.ui.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TabHost;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.ui.app.category.CategoryActivity;
import cn.lt.game.ui.app.index.IndexActivity;
import cn.lt.game.ui.app.management.ManagementActivity;
import cn.lt.game.ui.app.rank.RankActivity;
import cn.lt.game.ui.app.sidebar.FavoriteActivity;
import cn.lt.game.ui.app.sidebar.FeedBackActivity;

/** The main screen: the tab screens, chosen by the radio buttons at the bottom, and the side menu. */
public class HomeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Set in onCreate; null until the first HomeActivity is created.
	 */
	public static TabHost tabHost;
	public static RadioGroup tabGroup;
	/** The rank tab's intent; the home page puts the rank list to show ("currentTab") into it. */
	public static Intent rankIntent;
	/** The dot over the management tab: something new on one of its pages. */
	private static View managementRedPoint;

	private SlidingDrawer slidingMenu;
	private View redPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		slidingMenu = (SlidingDrawer) findViewById(R.id.home_sliding_menu);
		redPoint = findViewById(R.id.home_menu_red_point);
		tabHost = getTabHost();
		// The tag and the indicator are the same string, and onCheckedChanged selects tabs by
		// these tags, so a renamed tag must be changed in both places.
		tabHost.addTab(tabHost.newTabSpec("MAIN_ACTIVITY").setIndicator("MAIN_ACTIVITY")
				.setContent(new Intent(this, IndexActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("CATEGORY_ACTIVITY").setIndicator("CATEGORY_ACTIVITY")
				.setContent(new Intent(this, CategoryActivity.class)));
		// The assignment keeps a reference to the very Intent object handed to the rank tab.
		tabHost.addTab(tabHost.newTabSpec("RANK_ACTIVITY").setIndicator("RANK_ACTIVITY")
				.setContent(rankIntent = new Intent(this, RankActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("MANAGEMENT_ACTIVITY").setIndicator("MANAGEMENT_ACTIVITY")
				.setContent(new Intent(this, ManagementActivity.class)));
		// Looked up before the first setManagementRedPointVisible call, which would skip the dot
		// while it is still null.
		managementRedPoint = findViewById(R.id.home_management_red_point);
		MyApplication app = MyApplication.get(this);
		// The dot shows if any of the three flags is set; for example false, true, false shows it.
		setManagementRedPointVisible(app.isFirstTabRedPointShown() || app.isSecondTabRedPointShown()
				|| app.isThirdTabRedPointShown());
		tabGroup = (RadioGroup) findViewById(R.id.home_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.home_menu_favorite).setOnClickListener(this);
		findViewById(R.id.home_menu_feedback).setOnClickListener(this);
	}

	/** The side menu's entries. */
	@Override
	public void onClick(View v) {
		// Ids other than these two do nothing.
		switch (v.getId()) {
		case R.id.home_menu_favorite:
			startActivity(new Intent(this, FavoriteActivity.class));
			break;
		case R.id.home_menu_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside the four cases leaves the current tab as it is.
		switch (checkedId) {
		case R.id.home_tab_main:
			tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
			break;
		case R.id.home_tab_category:
			tabHost.setCurrentTabByTag("CATEGORY_ACTIVITY");
			break;
		case R.id.home_tab_rank:
			tabHost.setCurrentTabByTag("RANK_ACTIVITY");
			break;
		case R.id.home_tab_management:
			tabHost.setCurrentTabByTag("MANAGEMENT_ACTIVITY");
			break;
		}
	}

	/** The side menu, opened and closed by the home page's title button. */
	public SlidingDrawer getSlidingMenu() {
		return slidingMenu;
	}

	/** The dot that tells of something new in the side menu. */
	public void setRedPointVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden dot takes no space in the layout.
		redPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Shows or hides the dot over the management tab. */
	public static void setManagementRedPointVisible(boolean visible) {
		// Static, so it may be called before any HomeActivity exists; the null check makes such a
		// call do nothing.
		if (managementRedPoint != null) {
			managementRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
