/*
 * Hosts a three-page ViewPager driven by a TabPageIndicator, with a red dot badge above each tab.
 * A broadcast receiver keeps networkType current from connectivity changes, and InstallView reads
 * it when binding rows. Each resume selects the tab given by the intent's tab_id extra, shows each
 * dot from flags kept on MyApplication, and clears the dot and flag of the page now shown. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.lt.game.ui.app.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.base.BaseFragmentActivity;
import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.ScreenUtil;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.ui.app.HomeActivity;

import com.viewpagerindicator.TabPageIndicator;

public class ManagementActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ManagementPagerAdapter pagerAdapter;
    TextView redPoint1;
    TextView redPoint2;
    TextView redPoint3;
    MyApplication app;
    private NetworkReceiver networkReceiver;
    /**
     * Holds -1 until onCreate reads the current type; the receiver then overwrites it on each
     * connectivity broadcast.
     */
    private int networkType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management);
        app = (MyApplication) getApplication();
        networkType = NetworkUtil.getNetworkType(this);
        registerNetworkReceiver();
        layoutRedPoints();
        pagerAdapter = new ManagementPagerAdapter(getSupportFragmentManager(),
                this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setCurrentItem(0);

        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Each tab is a third of the screen wide, and each dot is a tabSpace square placed 8 dp from
     * the top. For example, with a screen 1080 px wide and tabSpace at 18 px, tabWidth is 360, so
     * the left margins are 360 - 72 = 288, 720 - 54 = 666 and 1080 - 90 = 990.
     */
    private void layoutRedPoints() {
        redPoint1 = (TextView) findViewById(R.id.management_redPoint1);
        redPoint2 = (TextView) findViewById(R.id.management_redPoint2);
        redPoint3 = (TextView) findViewById(R.id.management_redPoint3);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        int tabWidth = (int) (screenWidth / 3.0);
        int tabSpace = DensityUtil.dip2px(this, 6.0F);
        int vSpace = DensityUtil.dip2px(this, 8.0F);
        RelativeLayout.LayoutParams red1 = new RelativeLayout.LayoutParams(tabSpace, tabSpace);
        red1.setMargins(tabWidth - tabSpace - tabSpace - tabSpace - tabSpace, vSpace, 0, 0);
        redPoint1.setLayoutParams(red1);
        RelativeLayout.LayoutParams red2 = new RelativeLayout.LayoutParams(tabSpace, tabSpace);
        red2.setMargins(tabWidth + tabWidth - tabSpace - tabSpace - tabSpace, vSpace, 0, 0);
        redPoint2.setLayoutParams(red2);
        RelativeLayout.LayoutParams red3 = new RelativeLayout.LayoutParams(tabSpace, tabSpace);
        red3.setMargins(screenWidth - tabSpace - tabSpace - tabSpace - tabSpace - tabSpace, vSpace, 0, 0);
        redPoint3.setLayoutParams(red3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is not removed here, so it selects the same tab again on every resume until
        // something else clears it.
        int tabId = getIntent().getIntExtra("tab_id", -1);
        if (tabId != -1) {
            tabIndicator.setCurrentItem(tabId);
        }
        if (app.isFirstTabRedPointShown()) {
            redPoint1.setVisibility(View.VISIBLE);
        } else {
            redPoint1.setVisibility(View.GONE);
        }

        if (app.isSecondTabRedPointShown()) {
            redPoint2.setVisibility(View.VISIBLE);
        } else {
            redPoint2.setVisibility(View.GONE);
        }

        if (app.isThirdTabRedPointShown()) {
            redPoint3.setVisibility(View.VISIBLE);
        } else {
            redPoint3.setVisibility(View.GONE);
        }

        // Being on a page counts as seeing its badge, so that dot is hidden and its flag is
        // cleared in MyApplication.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            redPoint1.setVisibility(View.GONE);
            app.setFirstTabRedPointShown(false);
        } else if (position == 1) {
            redPoint2.setVisibility(View.GONE);
            app.setSecondTabRedPointShown(false);
        } else if (position == 2) {
            redPoint3.setVisibility(View.GONE);
            app.setThirdTabRedPointShown(false);
        }

        // The home screen's management badge is hidden only once all three tab flags are clear.
        if (!app.isFirstTabRedPointShown() && !app.isSecondTabRedPointShown() && !app.isThirdTabRedPointShown()) {
            HomeActivity.setManagementRedPointVisible(false);
        }

    }

    public int getNetworkType() {
        return this.networkType;
    }

    /**
     * Runs on the main thread for each connectivity change and stores the new type for rows bound
     * afterwards.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tempType = NetworkUtil.getNetworkType(context);
            ManagementActivity.this.networkType = tempType;
        }

    }

    /**
     * Forwards a selected row position to the fragment on the current page. Page 0 ignores it, and
     * page 1 forwards it only when its fragment exists.
     */
    public void updateFragmentPosition(int position) {
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                break;
            case 1:
                InstallFragment installFragment = (InstallFragment) pagerAdapter.getFragment(currentItem);
                if (installFragment != null) {
                    installFragment.setSelectedPosition(position);
                }
                break;
            case 2:
                UpgradeFragment upgradeFragment = (UpgradeFragment) pagerAdapter.getFragment(currentItem);
                upgradeFragment.setSelectedPosition(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Guarded so a receiver that was never created is not unregistered.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void initPageAlias() {
        setPageAlias("");
    }

}
