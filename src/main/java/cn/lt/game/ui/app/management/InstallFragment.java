/*
 * Lists the games in the download records that are downloading or downloaded but not yet
 * installed, and lets the user download or install them. getData filters and sorts the records,
 * and buildItems turns them into a header-plus-rows list for InstallAdapter: first the games still
 * downloading, then those already downloaded or installing. The fragment shares the download
 * progress handler with every row and pauses or resumes it as the page is hidden, paused or
 * scrolled. It also shows a download-all bar and a one-time install-all dialog, each only when at
 * least three games qualify.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.download.DownloadChecker;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.install.ApkInstaller;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.NetWrokStateView.JumpIndexCallback;
import cn.lt.game.lib.widget.FDialog;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.app.HomeActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstallFragment extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener, JumpIndexCallback {
    private View mView = null;
    private ListView listView;
    InstallAdapter adapter;
    RelativeLayout downAllLayout;
    private TextView downAllButton;
    private TextView downAllTitle;
    private FDialog confirmDialog;
    private Activity activity;
    private NetWrokStateView networkStateView;
    private ArrayList<InstallListItem> items = new ArrayList<InstallListItem>();
    ArrayList<GameBaseDetail> pendingGames = new ArrayList<GameBaseDetail>();
    List<GameBaseDetail> games;
    private ArrayList<GameBaseDetail> unInstalledGames = new ArrayList<GameBaseDetail>();
    /**
     * Row the adapter marks as selected; -1 until the activity forwards a position.
     */
    private int selectedPosition = -1;
    /**
     * Gates updateDownAllVisibility. onResume sets it true and getData sets it false after
     * building, so the bar's visibility is only recomputed on the first build after a resume or
     * view creation.
     */
    Boolean showDownAll = true;
    private int pendingCount = 0;
    /**
     * Cleared on the first showOneKeyInstallDialog call, so the install-all dialog is offered at
     * most once per fragment instance.
     */
    private Boolean needOneKeyCheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        adapter = new InstallAdapter(activity, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_managemet_layout, container, false);
        initView();
        // Data is loaded after initView because buildItems and updateEmptyState touch the views it
        // looks up.
        getData();
        updateEmptyState();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
	private void handleNotificationIntent() {
        // Acts only when the activity was opened from a notification aimed at tab 1. When the
        // network is up, it restarts every STOPPED game in the current list. Removing both extras
        // stops later resumes, including the activity's own tab_id check, from repeating this.
        Intent intent = activity.getIntent();
        int tabId = intent.getIntExtra("tab_id", -1);
        boolean notif = intent.getBooleanExtra("isNotif", false);
        if (notif && tabId == 1) {
            if (games != null && games.size() > 0) {
                if (DownloadRecords.isNetworkAvailable(activity)) {
                    for (GameBaseDetail detail : games) {
                        if (detail.getState() == State.STOPPED) {
                            RecorderManger.self().eventForDownload(getActivity(), detail.getmStatisticsData());
                            DownloadRecords.startDownload(activity, detail);
                        }
                    }
                }
            }
            activity.getIntent().removeExtra("tab_id");
            activity.getIntent().removeExtra("isNotif");
        }
    }

    @SuppressWarnings("deprecation")
	private void initView() {
        networkStateView = (NetWrokStateView) mView.findViewById(R.id.management_networkStateView);
        networkStateView.setNoDataLayoutText("您还没有待安装的游戏", "更多精品");
        networkStateView.setIsfinish(false);
        networkStateView.setJumpIndexCallBack(this);
        listView = (ListView) mView.findViewById(R.id.management_listView);
        listView.setAdapter(adapter);
        downAllLayout = (RelativeLayout) mView.findViewById(R.id.management_downAll);
        downAllButton = (TextView) mView.findViewById(R.id.down_all_game_down);
        downAllTitle = (TextView) mView.findViewById(R.id.down_all_game_title);
        downAllButton.setOnClickListener(this);
        downAllButton.setText("一键下载");
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

    }

    /**
     * Keeps records that are in an install state and whose previous state is neither UPDATE nor
     * 17, so games being updated stay off this list. The list is sorted by GameBaseDetail's own
     * ordering, and items, pendingGames and pendingCount are rebuilt from scratch on each call.
     */
    final void getData() {
        games = new ArrayList<GameBaseDetail>();
        for (GameBaseDetail detail : DownloadRecords.getAll()) {
            int state = detail.getState();
            if (detail.getPrevState() != State.UPDATE && detail.getPrevState() != 17 && State.isInstallState(state)) {
                games.add(detail);
            }
        }
        Collections.sort(games);// 排序
        // 数据更新
        items.clear();
        pendingGames.clear();
        pendingCount = 0;
        // An empty list skips buildItems, so the empty layout is shown here, and
        // updatePendingTitle hides the bar because pendingCount is 0.
        if (games.size() == 0) {
            updateEmptyState();
            updatePendingTitle(pendingCount);
        } else {
            buildItems();
            showDownAll = false;
        }
    }

    /**
     * The first pass adds the section header lazily before the first unfinished game. Games not
     * yet DOWNLOADING or WAITING are counted as pending.
     */
    private void buildItems() {
        for (GameBaseDetail detail : games) {
            int state = detail.getState();
            if (state != State.DOWNLOADED && state != State.INSTALLING) {
                if (items.size() == 0) {
                    items.add(new HeaderItem(activity, "下载任务"));
                }
                if ((detail.getState() != State.DOWNLOADING) && (detail.getState() != State.WAITING) ) {
                    pendingCount++;
                    pendingGames.add(detail);
                }
                items.add(new DownloadItem(detail, downloadListener));
            }
        }
        // items.size() - 1 is the number of unfinished rows after their header. For example, with
        // 5 games and 2 unfinished, items holds 3 entries, 5 > 2 is true, and the downloaded
        // section is added. If nothing was unfinished, items is empty and 5 > -1 always holds.
        if (games.size() > items.size() - 1) {
            items.add(new HeaderItem(activity, "已下载"));
            for (GameBaseDetail detail : games) {
                int state = detail.getState();
                if (state == State.DOWNLOADED || state == State.INSTALLING) {
                    items.add(new DownloadItem(detail, downloadListener));
                } else {
                    continue;
                }
            }
        }
        updateEmptyState();
        updateDownAllVisibility(pendingCount);
        updatePendingTitle(pendingCount);

    }

    /**
     * Shows the bar for three or more pending games, hides it below that, and does nothing while
     * showDownAll is false.
     */
    private void updateDownAllVisibility(int count) {
        if (showDownAll) {
            if (count >= 3) {
                downAllLayout.setVisibility(View.VISIBLE);
            } else {
                downAllLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the pendingCount field rather than its argument. A count of 0 always hides the bar,
     * whatever showDownAll says.
     */
    private void updatePendingTitle(int i) {
        if (pendingCount == 0) {
            downAllLayout.setVisibility(View.GONE);
        }
        downAllTitle.setText("您还有" + pendingCount + "个应用待下载");
    }

    /**
     * Finished downloads go straight to the installer. Anything else needs a network connection
     * and records a download statistics event first.
     */
    final void handleDownloadClick(GameBaseDetail detail, Context context) {

        if (detail.getState() == State.DOWNLOAD_COMPLETE || detail.getState() == State.DOWNLOADED) {
            ApkInstaller.startInstall(activity, detail);
        } else {
            boolean available = DownloadRecords.isNetworkAvailable(activity);
            if (available) {
                RecorderManger.self().eventForDownload(getActivity(), detail.getmStatisticsData());
                // Marking UPDATE as the previous state makes getData filter this game out of the
                // list on the next rebuild.
                if (detail.getState() == State.UPDATE) {
                    State.updatePrevState(detail, State.UPDATE);
                }
                DownloadRecords.startDownload(activity, detail);
            } else {
                Toast.makeText(activity, R.string.network_fail, 1000).show();
            }
        }

    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches between the no-data layout and the list according to whether any rows were built.
     */
    private void updateEmptyState() {
        if (items.size() == 0 && networkStateView != null) {
            networkStateView.showNoDataLayout();
            listView.setVisibility(View.GONE);
        } else {
            networkStateView.showContentLayout();
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible first offers the one-time install-all dialog, then resumes progress
        // updates. Any other case pauses them.
        if (isVisibleToUser && downloadListener != null) {
            showOneKeyInstallDialog();
            downloadListener.resume();
        } else {
            downloadListener.pause();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        // Progress updates stop before the fragment pauses and resume in onResume.
        downloadListener.pause();
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume first runs the notification restart, then re-enables the download-all bar
        // check, rebuilds the rows and redraws the adapter.
        downloadListener.resume();
        handleNotificationIntent();
        showDownAll = true;
        getData();
        refreshAdapter();
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The download-all button hands the click to DownloadChecker together with a
        // DownloadAllListener bound to this fragment and the clicked view.
        DownloadChecker.getInstance().check(activity, new DownloadAllListener(this, v));
    }

    /**
     * Called through ManagementActivity.updateFragmentPosition. Any exception from the adapter is
     * printed, not thrown.
     */
    public void setSelectedPosition(int position) {
        try {
            this.selectedPosition = position;
            adapter.setSelectedPosition(this.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOneKeyInstallDialog() {
        // Collects every downloaded or installing game that passes the same previous-state filter
        // as getData. contains skips games already gathered, so repeated records are not added
        // twice. The dialog appears only when three or more such games are collected.
        if (needOneKeyCheck && activity != null) {
            needOneKeyCheck = false;
            for (GameBaseDetail detail : DownloadRecords.getAll()) {
                int state = detail.getState();
                if (detail.getPrevState() != State.UPDATE && detail.getPrevState() != 17 && (state == State.DOWNLOADED || state == State.INSTALLING) && !unInstalledGames.contains(detail)) {
                    unInstalledGames.add(detail);
                }
            }
            if (unInstalledGames.size() >= 3) {
                String message = "列表中有" + unInstalledGames.size() + "个游戏未进行安装是否一键安装";
                confirmDialog = new FDialog(activity, "提示安装", message, "取消", "一键安装");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setListener(new DeleteConfirmListener(this));
                confirmDialog.show();
            }
        }
    }

    /**
     * Starts the installer once for each game gathered by showOneKeyInstallDialog.
     */
    final void installAllUnInstalled() {
        for (int k = 0; k < unInstalledGames.size(); k++) {
            ApkInstaller.startInstall(activity, unInstalledGames.get(k));
        }
    }

    @Override
    public void jumpToIndex() {
        // Called from the empty-state view's button. It switches the home screen's shared tab host
        // and tab group to the main tab.
        HomeActivity.tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
        HomeActivity.tabGroup.check(R.id.home_tab_main);
    }

    /**
     * One handler instance is passed to every DownloadItem and is paused and resumed by this
     * fragment's lifecycle and scroll callbacks.
     */
    DownloadProgressHandler downloadListener = new DownloadChangeListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped row in the adapter and redraws the list so the row can show its
        // expanded state.
        adapter.setCurrentPosition(position);
        adapter.notifyDataSetChanged();
        // Tapping the last row scrolls the list to its end, but only if that row's game shows its
        // toggle.
        if (position == items.size() - 1) {
            if (items.get(position).getGame().getIsShowToggle()) {
                listView.smoothScrollToPosition(listView.getCount() - 1);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Progress redraws are paused while the list is dragged or flinging and resumed once it
        // comes to rest.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                downloadListener.pause();
                break;
            case SCROLL_STATE_IDLE:
                downloadListener.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                downloadListener.pause();
                break;
            default:
                break;
        }
    }

}
