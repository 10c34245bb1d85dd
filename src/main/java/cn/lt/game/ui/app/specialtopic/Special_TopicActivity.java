/*
 * Shows the topic list screen: a banner header followed by pages of earlier topics, both fetched
 * from the server. initialize builds the views and starts two requests, whose responses come
 * through BannerLoadCallback and TopicsLoadCallback; onBannerLoaded and onTopicsLoaded then parse
 * the JSON and update the views. The page field is shared by loadTopics, onTopicsLoaded and
 * onLoadMore, so it must be advanced before the request for that page is sent. Tapping the header
 * or a row opens Special_Topic_DetailsActivity with the chosen topic's fields in a bundle.
 */
package cn.lt.game.ui.app.specialtopic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.base.MyBaseActivity;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.util.ScreenUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.loadfresh.TTGMListView;
import cn.lt.game.model.STABannerModel;
import cn.lt.game.model.STAPrevTopicModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题管理类
 * 
 */
public class Special_TopicActivity extends MyBaseActivity implements
		AdapterView.OnItemClickListener, TTGMListView.XListViewListener, NetWrokStateView.RetryCallback {

	private TTGMListView listView;

	private ImageView headImage;

	private TextView reviewText;
	private STAPrevTopicModel prevTopicModel;
	private STABannerModel bannerModel;
	private int screenWidth;

	NetWrokStateView networkStateView;
	private View headerView;
	private TopicListAdapter listAdapter;
	/**
	 * All topics loaded so far, in page order. This list backs the adapter and maps tap positions
	 * to topics.
	 */
	List<STAPrevTopicModel.STAPrevTopicList> lists = new ArrayList<STAPrevTopicModel.STAPrevTopicList>();
	/**
	 * One-based number of the last requested page of topics.
	 */
	private int page = 1;

	@Override
	public void initialize() {
		// initViews must run first, because both load results write into views that it finds.
		initViews();
		loadBanner();
		loadTopics(true);
		clearPending();
	}

	@Override
	protected void onDataLoaded(String json, boolean fromCache) {

	}

	private void loadTopics(final boolean straightRefresh) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/topics", params,
				new TopicsLoadCallback(this, this,
						straightRefresh));
	}

	/**
	 * The first page replaces the list and each later page is added to it. The adapter is created
	 * on a straight refresh and notified whenever it exists. topicList must not be null, since
	 * addAll throws on null.
	 */
	final void onTopicsLoaded(String json, final boolean straightRefresh) {
		prevTopicModel = JsonUtils.parse(json,
				STAPrevTopicModel.class);

		List<STAPrevTopicModel.STAPrevTopicList> topicList = prevTopicModel.data.list;
		// Example: a page 1 response with 10 topics leaves 10 entries even after a reload, and a
		// page 2 response with 10 more makes 20.
		if (page == 1) {
			lists.clear();
		}
		lists.addAll(topicList);

		if (straightRefresh || listAdapter != null) {
			if (listAdapter == null) {
				listAdapter = new TopicListAdapter(Special_TopicActivity.this,
						lists);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
		}

		// The click listener is set again after every page; setting the same listener again
		// changes nothing.
		listView.setOnItemClickListener(this);
		listView.stopLoadMore();
	}

	private void clearPending() {

	}

	private void loadBanner() {
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/topics/banner", null,
				new BannerLoadCallback(this));

	}

	final void onBannerLoaded(String json) {
		// Read on each banner response, so the height follows the current screen width.
		screenWidth = ScreenUtil.getScreenWidth(this);
		bannerModel = JsonUtils.parse(json,
				STABannerModel.class);
		// 动态修改图片高度
		int imgHeight = (screenWidth - DensityUtil.dip2px(this, 10.0F)) * 140 / 420;
		// The height above keeps a 420:140 ratio over the screen width less 10 dp. For example, a
		// width of 1080 and a dip2px result of 30 give 1050 * 140 / 420 = 350 pixels, with the
		// integer division done after the multiply.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);
		headImage.setLayoutParams(params);

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(headImage, bannerModel.data.image);
		reviewText.setText(bannerModel.data.review);
		// Both list indicators are stopped once the banner arrives; a page of topics stops load-more too.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void initViews() {
		ViewUtils.inject(this);
		STA_TitleBarView titleBar = (STA_TitleBarView) findViewById(R.id.search_bar);
		titleBar.setTextViewText("专题列表");

		headerView = View.inflate(Special_TopicActivity.this,
				R.layout.item_special_topic_head_v2, null);
		networkStateView = (NetWrokStateView) findView(R.id.game_detail_netWrokStateView);
		networkStateView.showLoading();
		networkStateView.setRetryCallBack(this);
		headImage = (ImageView) headerView.findViewById(R.id.iv_headImageView);
		reviewText = (TextView) headerView.findViewById(R.id.tv_xbym);

		listView = (TTGMListView) findViewById(R.id.stalistview);
		listView.addHeaderView(headerView); // 设置下拉刷新与上拉加载
		// Pull-to-refresh is turned off and both modes of loading more are turned on; the
		// XListViewListener set below is this activity.
		listView.setPullRefreshEnable(false);
		listView.setAutoLoadEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

	}

	/** A tap on the error state loads the banner and the current page again. */
	@Override
	public void onRetry() {
		loadBanner();
		loadTopics(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 is skipped, position 1 is the banner header, and later positions map to
		// lists[position - 2]. With 5 topics the accepted range is 1 to 6, and position 6 opens
		// lists[4].
		if (position > 0 && position < (lists.size() + 2)) {
			// 在每次获取点击的item数据实体
			Bundle bundle = new Bundle();
			if (position == 1) { // 点击位置为 头布局 获取 头布局里面的实体值
				// Needs bannerModel, which exists only after the banner response has been parsed.
				bundle.putString("id", bannerModel.data.id);
				bundle.putString("image", bannerModel.data.image);
				bundle.putString("review", bannerModel.data.review);
				bundle.putString("title", bannerModel.data.title);
				bundle.putString("updated_at", bannerModel.data.updated_at);
			} else {
				// 在每次获取点击的item数据实体
				bundle.putString("id", lists.get(position - 2).id);
				bundle.putString("image", lists.get(position - 2).image);
				bundle.putString("review", lists.get(position - 2).review);
				bundle.putString("title", lists.get(position - 2).title);
				bundle.putString("updated_at", lists.get(position - 2).updated_at);
			}
			// The bundle travels under the key "imgUrl", which Special_Topic_DetailsActivity reads
			// back with getBundleExtra.
			ActivityLauncher.start(this,
					Special_Topic_DetailsActivity.class, "imgUrl", bundle);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_special_topic_v2;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in initViews, so a refresh only resets the load-more
		// indicator.
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Needs prevTopicModel from an earlier response; before one arrives there is no more to load.
		// Loading stops at data.total_page; for example, total_page 3 allows two more loads, pages 2 and 3.
		if (prevTopicModel == null) {
			listView.stopLoadMore();
			return;
		}
		if (page < prevTopicModel.data.total_page) {
			// page is raised before loadTopics so that the request asks for the next page.
			page++;
			loadTopics(false);
			// The list gets a new adapter over the same lists at once. When the page arrives,
			// onTopicsLoaded finds a non-null adapter and notifies it.
			listAdapter = new TopicListAdapter(Special_TopicActivity.this,
					lists);
			listView.setAdapter(listAdapter);
		} else {
			listView.stopRefresh();
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(Special_TopicActivity.this, "往期专题数据加载完毕!", 0)
					.show();
			listView.stopLoadMore();
			// 上拉加载不可用
			listView.setPullLoadEnable(false);
		}
	}

}
