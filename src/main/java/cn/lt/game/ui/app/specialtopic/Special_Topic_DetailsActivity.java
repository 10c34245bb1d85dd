/*
 * Shows one topic's detail page: a header built from the bundle the topic list passed in, followed
 * by the topic's games, with a bar that starts downloads for all of them. initialize reads the
 * topic id from that bundle, and loadDetail requests the topic. The parsed games are appended to
 * lists, which backs a DetailListAdapter. A static map records per topic id whether download-all
 * was used, so the bar stays hidden when the same topic is opened again in the same process. The
 * download listener is registered in onResume and unregistered in onPause.
 */
package cn.lt.game.ui.app.specialtopic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.base.MyBaseActivity;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.loadfresh.TTGMListView;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.GameLists;
import cn.lt.game.model.SPTDAModel;
import cn.lt.game.model.State;
import cn.lt.game.net.ApiPath;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.StatisticsUtils;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是 点击后看到的 专题详情页 与专题列表进行联系
 * 
 */
public class Special_Topic_DetailsActivity extends MyBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TTGMListView.XListViewListener,
		NetWrokStateView.RetryCallback {

	@ViewInject(R.id.search_bar)
	private STA_TitleBarView titleBar;
	@ViewInject(R.id.stdlistview)
	private TTGMListView listView;
	public SPTDAModel detailModel;
	private List<SPTDAModel.SPTDAList> detailList;

	/**
	 * Static, so entries outlive this activity and are shared by every instance; the keys are
	 * topic ids.
	 */
	private static Map<Integer, Boolean> downloadAllPressed = new HashMap<Integer, Boolean>();

	private int currentId;

	private Bundle topicBundle;

	private TextView downloadAllButton;

	private RelativeLayout allDownLayout;
	DetailListAdapter listAdapter;

	NetWrokStateView networkStateView;
	List<GameLists> lists = new ArrayList<GameLists>();

	private DownloadListener downloadListener = new DetailDownloadListener(
			this);

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the rows each time the screen returns, so they show the current game data.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		downloadListener.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		downloadListener.unregister();
	}

	@Override
	public void initialize() {
		// initViews must come first, because it sets the topicBundle that the next line reads.
		initViews();
		// The id is carried as a string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int id = Integer.parseInt(topicBundle.getString("id"));
		loadDetail(id, true);
	}

	public void loadDetail(int id, final boolean straightRefresh) {
		// Stored so that onRetry and the download-all button refer to the same topic.
		currentId = id;
		// The download-all bar is shown unless this id is marked true in downloadAllPressed; a null
		// entry counts as not yet pressed.
		if (downloadAllPressed.get(id) == null || !downloadAllPressed.get(id)) {
			allDownLayout.setVisibility(View.VISIBLE);
		}
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST,
				new ApiPath().getTopicDetail(id), null,
				new DetailLoadCallback(this, this,
						straightRefresh));
	}

	final void onDetailLoaded(String json, final boolean straightRefresh) {
		detailModel = JsonUtils.parse(json,
				SPTDAModel.class);
		detailList = detailModel.data.list;
		// Games are appended without clearing, so each call adds the response's list to whatever
		// lists already holds.
		lists.addAll(detailList);
		// Only a straight refresh creates or notifies the adapter; other calls only add to lists.
		if (straightRefresh) {
			if (listAdapter == null) {
				listAdapter = new DetailListAdapter(
						Special_Topic_DetailsActivity.this, lists);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}

			listView.setOnItemClickListener(this);
		}

	}

	private View headImage;

	private void initViews() {
		// inject must come before every use of titleBar and listView, which are filled from their
		// @ViewInject annotations.
		ViewUtils.inject(this);
		// The bundle arrives under the key "imgUrl" and holds id, title, image, review and
		// updated_at as strings; if the bundle is missing, the next line throws.
		topicBundle = getIntent().getBundleExtra("imgUrl");
		titleBar.setTextViewText(topicBundle.getString("title"));

		networkStateView = (NetWrokStateView) findView(R.id.game_detail_netWrokStateView);
		networkStateView.showLoading();
		networkStateView.setRetryCallBack(this);
		allDownLayout = (RelativeLayout) findView(R.id.rl_alldowns);
		// Hidden until loadDetail decides whether this topic's download-all bar should show.
		allDownLayout.setVisibility(View.GONE);
		downloadAllButton = (TextView) findView(R.id.tv_alldown);

		// 添加头布局
		View view = View.inflate(Special_Topic_DetailsActivity.this,
				R.layout.item_special_topic_head_details_v2, null);

		TextView titleText = (TextView) view.findViewById(R.id.tv_title); // 专题名称
		titleText.setText(topicBundle.getString("title"));

		TextView update_at = (TextView) view.findViewById(R.id.update_at); // 更新时间
		update_at.setText(topicBundle.getString("updated_at"));

		TextView imgReview = (TextView) view.findViewById(R.id.tv_xbym); // 寄语
		imgReview.setText(topicBundle.getString("review"));

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		View image = view.findViewById(R.id.iv_headImageView);
		bitmapUtils.display(image, topicBundle.getString("image"));
		headImage = image;

		// The header is added as not selectable, matching onItemClick, which accepts only
		// positions from 2 up.
		listView.addHeaderView(view, null, false);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);

		downloadAllButton.setOnClickListener(this);
	}

	/** A tap on the error state loads the topic and its header image again. */
	@Override
	public void onRetry() {
		new BitmapUtils(this).display(headImage, topicBundle.getString("image"));
		loadDetail(currentId, true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_special_topic_details_v2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map to lists[position - 2]. With 3 games, positions 2 to 4 open lists[0] to
		// lists[2], and all other positions are ignored.
		if (position > 1 && position < (lists.size() + 2)) {
			ActivityLauncher.start(Special_Topic_DetailsActivity.this
					, GameDetailHomeActivity.class, "id", lists.get(position - 2).id);
		}

	}

	@Override
	protected void onDataLoaded(String json, boolean fromCache) {

	}

	@Override
	public void onClick(View view) {
		// Nothing happens until the adapter exists, so a tap before the first response neither
		// starts downloads nor hides the bar.
		if (listAdapter != null) {
			List<GameBaseDetail> datasList = listAdapter.getGames();
			for (int i = 0; i < datasList.size(); i++) {
				switch (datasList.get(i).getState()) {
				// A game that was never downloaded is first recorded in statistics and then falls
				// through to start, like the paused, stopped, failed and update cases; any other
				// state is skipped.
				case State.NONE:
					StatisticsUtils.recordDownload(datasList.get(i).getId());
					// 继续向下执行，开始下载
				case State.PAUSED:
				case State.STOPPED:
				case State.FAILED:
				case State.UPDATE:
					DownloadRecords.startDownload(getApplicationContext(),
							datasList.get(i));
					break;
				}
			}
			// Marking the id keeps loadDetail from showing the bar again for this topic.
			downloadAllPressed.put(currentId, true);
			allDownLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRefresh() {
		// 暂时没有网罗更多数据
	}

	@Override
	public void onLoadMore() {
		listView.stopRefresh();
		// A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(Special_Topic_DetailsActivity.this, "专题详情加载完毕!", 1)
				.show();
		// After this, pull loading is turned off and the footer gets the button's measured height
		// plus 20; getMeasuredHeight is 0 if the button has not been measured yet.
		listView.stopLoadMore();
		// 上拉加载不可用
		listView.setPullLoadEnable(false);
		// 设置列表的内边距
		listView.setFooter(downloadAllButton.getMeasuredHeight() + 20);
	}

}
