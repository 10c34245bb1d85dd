/*
 * Shows a tabbed pager of ranking fragments and records statistics events: one for the root node
 * on each resume, and one for each tab shown. onResume picks the tab from the "currentTab" intent
 * extra, or else from the last selected page. onStop drops that extra. The page change listener
 * keeps currentPage in step with the pager, and refreshAndAdvance uses it to find the fragment to
 * reset and the next tab.
 */
package cn.lt.game.ui.app.rank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import cn.lt.game.R;
import cn.lt.game.statistics.manger.RecorderManger;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

public class RankActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RankFragment.Callback {

    private TabPageIndicator tabIndicator;

    /**
     * Static, so every instance shares it: set true while the pager reports scrolling, cleared on
     * any scroll state change.
     */
    public static Boolean pageScrolling = false;
    private RankPagerAdapter pagerAdapter;

    //排行/在线/热门/最新 这些统计的根节点
    public final String rootEventName = "RANK";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_rank);

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(),this,this);
        // Cached because refreshAndAdvance wraps back to page 0 when currentPage reaches this
        // count.
        pageCount = pagerAdapter.getCount();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        RecorderManger.self().eventForRootNode(rootEventName);
        // -1 means no extra was given; an extra of 2 opens that tab, while no extra reopens
        // currentPage.
        requestedTab = getIntent().getIntExtra("currentTab", -1);
        int realIndex;
        if (requestedTab < 0) {
            realIndex = currentPage;
        } else {
            realIndex = requestedTab;
        }
        tabIndicator.setCurrentItem(realIndex);
        trackTabEvent(realIndex);
    }

    private void trackTabEvent(int realIndex) {
        // Indices 0 to 3 each report their own event code; any other index reports nothing.
        switch (realIndex) {
            case 0:
                RecorderManger.self().eventForActivityLifecycle(this, "RPC");
                break;
            case 1:
                RecorderManger.self().eventForActivityLifecycle(this, "RONLINE");
                break;
            case 2:
                RecorderManger.self().eventForActivityLifecycle(this, "RHOT");
                break;
            case 3:
                RecorderManger.self().eventForActivityLifecycle(this, "RNEW");
                break;
            default:
                break;
        }
    }

    @Override protected void onStop() {
        // Without this, every later onResume would force the same requested tab instead of the
        // remembered page.
        getIntent().removeExtra("currentTab");
        super.onStop();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageScrolling = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageScrolling = true;
    }

    private int currentPage = 0;// 保存当前的页面索引

    private int requestedTab = -1;// 从Intent传入的页面位置,-1为未接受到参数

    private int pageCount = 0;

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        trackTabEvent(position);
    }

    /** 当切换的时候，页面回到顶部 */
    @Override
    public void refreshAndAdvance() {
        // 定位到下一页
        PullToRefreshListView listView = ((RankFragment) pagerAdapter.getItem(currentPage)).getListView();
        // Ends any pending pull-to-refresh on the page being left before moving on.
        listView.onRefreshComplete();
        listView.getRefreshableView().setSelection(0);//定位到第一个item
        currentPage = currentPage + 1;
        // With pageCount 4 and currentPage 3, the increment gives 4, which wraps to 0 and scrolls
        // the tab strip backward.
        if (currentPage == pageCount) {// 如果到达最后一页，则循环起来
            currentPage = 0;
            tabIndicator.arrowScroll(TabPageIndicator.FOCUS_BACKWARD);
        } else {
            tabIndicator.arrowScroll(TabPageIndicator.FOCUS_FORWARD);
        }
        tabIndicator.setCurrentItem(currentPage);
    }
}
