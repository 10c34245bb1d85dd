/*
 * Shows the games of one category in a load-more list whose header holds filter tabs: all, new,
 * hot and up to six tags. setupViews reads the category and a preselected tag index from the
 * Intent bundle, builds the header and requests page 1. A tab click resets paging and the list,
 * then requests again, while onLoadMore asks for the next page until total_page is reached. Every
 * request goes through loadData, which remembers tagId and sortType. onRequestSuccess appends each
 * page to lists, the list that backs DetailListAdapter. currentPage is shared by all three paths
 * and decides whether a response replaces the list or extends it.
 */
package cn.lt.game.ui.app.category;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.base.MyBaseActivity;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.util.LogUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.loadfresh.TTGMListView;
import cn.lt.game.model.CategoryModel;
import cn.lt.game.model.CatsItemResModel;
import cn.lt.game.model.GameLists;
import cn.lt.game.net.Host;
import cn.lt.game.net.UrlFactory;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.specialtopic.STA_TitleBarView;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类首页，分类结果详情
 * 
 */
public class Category_Item_ResultActivity extends MyBaseActivity implements AdapterView.OnItemClickListener,
		TTGMListView.IXListViewListener {
	/**
	 * Carries the category header as a header row, so data rows start two positions in (see
	 * onItemClick).
	 */
	private TTGMListView resultListView;
	private List<CatsItemResModel.CatsItemResList> resultItems;
	DetailListAdapter resultAdapter;

	/** 标签的点击事件 */
	public class TabClickListener implements View.OnClickListener {
		/**
		 * Stored by the constructor but never read; all work uses the outer activity's fields.
		 */
		private Context context = null;

		public TabClickListener(Context context) {
			this.context = context;
		}
		@Override
		public void onClick(View v) {/* 点击即全部取消颜色和背景恢复原状 */
			allTab.setBackgroundResource(R.drawable.category_textview_radius);
			allTab.setTextColor(Color.parseColor("#96AA39"));
			hotTab.setBackgroundResource(R.drawable.category_textview_radius);
			hotTab.setTextColor(Color.parseColor("#96AA39"));
			newTab.setBackgroundResource(R.drawable.category_textview_radius);
			newTab.setTextColor(Color.parseColor("#96AA39"));
			tagTab0.setBackgroundResource(R.drawable.category_textview_stroke);
			tagTab1.setBackgroundResource(R.drawable.category_textview_stroke);
			tagTab2.setBackgroundResource(R.drawable.category_textview_stroke);
			tagTab3.setBackgroundResource(R.drawable.category_textview_stroke);
			tagTab4.setBackgroundResource(R.drawable.category_textview_stroke);
			tagTab5.setBackgroundResource(R.drawable.category_textview_stroke);
			// Resetting to 1 here makes requestPage = currentPage in the new and tag-0 cases also
			// equal 1, so every tab starts from the first page.
			currentPage = 1;
			switch (v.getId()) {
			case R.id.tv_all:
				allTab.setBackgroundResource(R.drawable.category_textview_radius_selected);
				allTab.setTextColor(Color.WHITE);
				// The all/new/hot tabs send the literal text "null" as tag_id, while the initial
				// all-tab load in setupViews sends an empty string.
				tagId = "null";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_new:
				newTab.setBackgroundResource(R.drawable.category_textview_radius_selected);
				newTab.setTextColor(Color.WHITE);
				tagId = "null";
				sortType = "new";
				requestPage = currentPage;
				categoryId = category.id;
				break;
			case R.id.tv_hot:
				hotTab.setBackgroundResource(R.drawable.category_textview_radius_selected);
				hotTab.setTextColor(Color.WHITE);
				tagId = "null";
				sortType = "hot";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_0:
				tagTab0.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				// Tag tabs index category.tags by position; a tab only has this listener when
				// bindTagViews found a tag at that index.
				tagId = category.tags.get(0).id + "";
				sortType = "all";
				requestPage = currentPage;
				categoryId = category.id;
				break;
			case R.id.tv_1:
				tagTab1.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				tagId = category.tags.get(1).id + "";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_2:
				tagTab2.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				tagId = category.tags.get(2).id + "";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_3:
				tagTab3.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				tagId = category.tags.get(3).id + "";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_4:
				tagTab4.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				tagId = category.tags.get(4).id + "";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			case R.id.tv_5:
				tagTab5.setBackgroundResource(R.drawable.category_textview_stroke_selected);
				tagId = category.tags.get(5).id + "";
				sortType = "all";
				requestPage = 1;
				categoryId = category.id;
				break;
			}
			// Clearing before the request means the old filter's rows disappear even if the
			// request fails.
			lists.clear();
			resultAdapter.notifyDataSetChanged();
			resultListView.setPullLoadEnable(true); // 新的筛选可能有更多页
			// Assigning currentPage = requestPage in the call keeps onRequestSuccess's page-1
			// check and onLoadMore's paging in step with the new filter.
			loadData(tagId, sortType, currentPage = requestPage, categoryId, true);
		}
	}

	private int currentPage = 1;
	/** 状态自定义View */
	private NetWrokStateView netStateView;
	/** 分类参数 */
	private CategoryModel.CategoryCats category;
	/** 分页的内容 */
	private CatsItemResModel catsResultModel;
	/** 为分页存的数据 */
	private List<GameLists> lists = new ArrayList<GameLists>();
	/**
	 * Written both by TabClickListener and by loadData, so onLoadMore repeats the last filter that
	 * was requested.
	 */
	public String tagId, sortType;
	/**
	 * categoryId is refreshed on each tab click but later paging passes category.id directly.
	 */
	public int requestPage, categoryId;
	/**
	 * -1 selects the all tab; 0 to 5 select the tag tab at that index and are also used to index
	 * category.tags.
	 */
	private int selectedTagIndex ;
	private View headerView;

	private LinearLayout tagLayout ;
	

	private TextView tagTab0,tagTab1, tagTab2, tagTab3, tagTab4, tagTab5 , allTab,hotTab,newTab;

	@Override
	public void setupViews() {
		resultListView = (TTGMListView) findView(R.id.stdlistview);
		findView(R.id.rl_alldowns).setVisibility(View.GONE);
		resultListView.setOnItemClickListener(this);
		resultListView.setPullRefreshEnable(false);
		resultListView.setPullLoadEnable(true);
		resultListView.setAutoLoadEnable(true);
		resultListView.setXListViewListener(this);
		// Expects a bundle under "keyall"; without it, extras is null and the next line throws.
		Bundle extras = getIntent().getBundleExtra("keyall");
		category = extras.getParcelable("gameinfos");
		selectedTagIndex = extras.getInt("click");
		if (category != null) {
			initView();
			// The preselected index also drives the first request: -1 loads every tag, otherwise
			// only the chosen tag, with sort "all" and page 1.
			if(selectedTagIndex == -1){
				loadData("", "all", currentPage, category.id, true);
			}else{
				loadData(category.tags.get(selectedTagIndex).id+"", "all", currentPage, category.id, true);
			}
			
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_special_topic_details_v2;
	}

	/**
	 * 请求参数：tag_id、sort、page
	 * */
	private void loadData(String tag_id, String sort, int page, int cat_id,boolean isRefresh) {
		// Keeping the filter in fields lets onLoadMore request later pages with the same tag and
		// sort.
		tagId = tag_id;
		sortType = sort;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("tag_id", tag_id);
		paramsMap.put("sort", sort);
		paramsMap.put("page", page + "");
		Log.i("aaa", "---tag_id="+tag_id+"  cat_id=="+cat_id);
		// isRefresh is passed through unchanged to onRequestSuccess; a page number is always sent
		// along with tag_id and sort.
		requestData(Host.HostType.SERVER_HOST, new UrlFactory().getCategoryUrl(cat_id), paramsMap, isRefresh);
	}

	@Override
	public void onRequestSuccess(String result, boolean isRefresh) {
		LogUtil.i("分类结果页的数据：" + result);
		netStateView.hideLoadingBar();
		catsResultModel = JsonUtils.parse(result, CatsItemResModel.class);
		// Assumes data and lists are present in the response; a missing one throws at the next
		// use.
		this.resultItems = catsResultModel.data.lists;

		// Page 1 replaces the accumulated rows, and any later page is appended to them.
		if (currentPage == 1) {
			lists.clear();
		}
		lists.addAll(resultItems);
		// A page shorter than 10 is taken as the last one; for example, 7 items turns off
		// load-more until a tab click turns it back on.
		if (resultItems.size() < 10) {
			resultListView.setPullLoadEnable(false);
		}

		// The adapter is created on the first success and reused afterwards, always over the same
		// lists instance.
		if (resultAdapter == null) {
			resultAdapter = new DetailListAdapter(this, lists);
			resultListView.setAdapter(resultAdapter);
		} else {
			resultAdapter.notifyDataSetChanged();
		}

	}

	private void initView() {
		((STA_TitleBarView) findView(R.id.search_bar)).setTextViewText(category.title);
		netStateView = (NetWrokStateView) findView(R.id.game_detail_netWrokStateView);
		netStateView.showLoadingBar();
		headerView = View.inflate(this, R.layout.item_category_detail_head_v2, null);

		bindTagViews();
		// Passing false as the selectable flag keeps the header row from being treated as a
		// selectable item.
		resultListView.addHeaderView(headerView, null, false);
	}

	/** 绑定tab的views，并且添加点击事件 */
	private void bindTagViews() {
		tagLayout = (LinearLayout) headerView.findViewById(R.id.llll);
		allTab = (TextView) headerView.findViewById(R.id.tv_all);
		hotTab = (TextView) headerView.findViewById(R.id.tv_hot);
		newTab = (TextView) headerView.findViewById(R.id.tv_new);
		tagTab0 = (TextView) headerView.findViewById(R.id.tv_0);
		tagTab1 = (TextView) headerView.findViewById(R.id.tv_1);
		tagTab2 = (TextView) headerView.findViewById(R.id.tv_2);
		tagTab3 = (TextView) headerView.findViewById(R.id.tv_3);
		tagTab4 = (TextView) headerView.findViewById(R.id.tv_4);
		tagTab5 = (TextView) headerView.findViewById(R.id.tv_5);
		
		// Only the initial highlight is set here; TabClickListener changes it on later clicks.
		switch(selectedTagIndex){
		case -1:
			allTab.setBackgroundResource(R.drawable.category_textview_radius_selected);
			allTab.setTextColor(Color.WHITE);
			break;
		case 0:
			tagTab0.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		case 1:
			tagTab1.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		case 2:
			tagTab2.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		case 3:
			tagTab3.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		case 4:
			tagTab4.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		case 5:
			tagTab5.setBackgroundResource(R.drawable.category_textview_stroke_selected);
			break;
		}
		
		TextView[] tagTabs = new TextView[] { tagTab0, tagTab1, tagTab2, tagTab3, tagTab4, tagTab5 };

		List<CategoryModel.Tags> tags = category.tags;
		// With fewer than six tags, only the first tags.size() tabs get text and a listener; the
		// rest keep their layout text and do nothing when tapped.
		if(tags.size()<6 ){//如果少于6个
			for (int i = 0; i < tags.size(); i++) {
				tagTabs[i].setText(tags.get(i).title);
				tagTabs[i].setOnClickListener(new TabClickListener(this));
			}
		}else{
			// With six or more tags, only the first six are shown.
			tagTab0.setText(category.tags.get(0).title);
			tagTab1.setText(category.tags.get(1).title);
			tagTab2.setText(category.tags.get(2).title);
			tagTab3.setText(category.tags.get(3).title);
			tagTab4.setText(category.tags.get(4).title);
			tagTab5.setText(category.tags.get(5).title);
			tagTab0.setOnClickListener(new TabClickListener(this));
			tagTab1.setOnClickListener(new TabClickListener(this));
			tagTab2.setOnClickListener(new TabClickListener(this));
			tagTab3.setOnClickListener(new TabClickListener(this));
			tagTab4.setOnClickListener(new TabClickListener(this));
			tagTab5.setOnClickListener(new TabClickListener(this));
		}
		
		allTab.setOnClickListener(new TabClickListener(this));
		hotTab.setOnClickListener(new TabClickListener(this));
		newTab.setOnClickListener(new TabClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two positions hold rows that come before the data, so position p maps to lists
		// index p - 2; for example, position 2 opens the first game.
		if (position > 1 && position < (lists.size() + 2)) {
			ActivityLauncher.start(this, GameDetailHomeActivity.class, "id", lists.get(position - 2).id);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in setupViews, so this only closes the refresh state.
		resultListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Needs a previous successful response to have set catsResultModel; total_page arrives as
		// text and is parsed. For example, at page 2 of "3" it requests page 3, and at page 3 it
		// stops.
		if (currentPage < Integer.parseInt(catsResultModel.data.total_page)) {
			currentPage++;
			loadData(tagId, sortType, currentPage, category.id, false);
		}else{
			resultListView.stopLoadMore();
		}
	}

	// for show download state

	@Override
	protected void onResume() {
		super.onResume();
		if (resultAdapter != null)
			resultAdapter.notifyDataSetChanged();
		// Paired with unregister in onPause, so download state changes update rows only while the
		// screen is visible.
		downloadListener.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		downloadListener.unregister();
	}

	private DownloadListener downloadListener = new CategoryResultDownloadListener(this);
}
