/*
 * Shows a paged list of activities fetched from the server's "/activity" endpoint. Each request
 * sends its page number, and each response is shown together with the page it answered. A pull
 * down resets to page 1 and replaces the list, while a pull up asks for the next page and appends
 * it. When there is no network at start or on retry, the list is hidden and the network failure
 * view is shown.
 */
package cn.lt.game.ui.app.gameactive;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.TitleBarView;
import cn.lt.game.lib.view.TitleMoreButton;
import cn.lt.game.model.GameActive;
import cn.lt.game.model.GameActiveData;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.common.adapter.ItemAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActiveActivtiy extends BaseActivity implements NetWrokStateView.RetryCallback, PullToRefreshBase.OnRefreshListener2<ListView>{
    public NetWrokStateView netStateView;
    private TitleBarView titleBar;
    int totalPages;

    PullToRefreshListView listView;
    private List<GameActiveData> activeData;
    private ItemAdapter<GameActiveData> activeAdapter;
    /**
     * Holds the page most recently requested. It starts at 1, so the first load asks for page 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);

        initView();
        loadActivities();
    }

    private void initView() {
        netStateView = (NetWrokStateView) findViewById(R.id.search_netWrokStateView);
        netStateView.setRetryCallBack(this);
        titleBar = (TitleBarView) findViewById(R.id.search_action_bar);
        titleBar.setMoreButtonType(TitleMoreButton.MoreButtonType.Special);
        titleBar.setTitle("活动列表");

        listView = (PullToRefreshListView) findViewById(R.id.search_tag_result_listview);
        listView.setOnRefreshListener(this);
    }

    private void loadActivities() {
        // The network check runs only on the first load and on retry; pull-to-refresh requests are
        // sent without it.
        if(NetworkUtil.isNetworkAvailable(this)==true){
            netStateView.showLoadingBar();
            requestPage(currentPage);
        } else {
            listView.setVisibility(View.GONE);
            netStateView.showNetworkFailLayout();
        }
    }

    private void requestPage(int currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        // The page number is sent as a decimal string, e.g. "3".
        map.put("page", "" + currentPage);
        HttpManager.getInstance().requestWithParams(Host.HostType.SERVER_HOST, "/activity", map, new ActiveDataCallback(this, currentPage));
    }

    final void showActivities(GameActive data, int page) {
        // An answer for a later page than the current one was asked before a pull down went back
        // to page 1, so it is dropped.
        if (page > currentPage) return;
        // A total of zero or less hides the list and shows the no-data view, whichever page the
        // response answered.
        if(data.total <=0){
            listView.setVisibility(View.GONE);
            netStateView.setNotDataState(0);
            netStateView.setNoDataLayoutText("还没有活动，敬请期待", "");
            netStateView.showNoDataLayout();
        } else {
            netStateView.hideLoadingBar();
            netStateView.hideNetworkFailLayout();
            listView.setVisibility(View.VISIBLE);

            // Each response's items are copied into a new list. The new list becomes the data of a
            // fresh adapter on page 1, or is appended to the current adapter on later pages.
            activeData = new ArrayList<GameActiveData>();
            activeData.addAll(data.data);

            // Only page 1 builds a new adapter, which replaces the list contents. Later pages are
            // appended to the existing adapter. Which path runs depends on the page the response
            // answers, not on the currentPage field when it is shown.
            if (isFirstPage(page)) {
                createAdapter();
            } else {
                activeAdapter.addData(activeData);
            }
        }
    }

    protected boolean isFirstPage(int page) {
        return page == 1;
    }

    private void createAdapter() {
        // The new adapter replaces whatever the list showed before, which is how a pull down
        // clears earlier pages.
        activeAdapter = new ActiveItemAdapter(this, this, R.layout.game_activity_item, activeData);
        listView.setAdapter(activeAdapter);
    }

    @Override
    public void initPageInfo() {

    }

    @Override
    public void onRetry() {
        // Retry repeats the network check and then asks again for the current page.
        loadActivities();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        requestPage(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull up moves one page on, e.g. from 2 to 3, before the request is sent.
        currentPage ++;
        requestPage(currentPage);
    }
}
