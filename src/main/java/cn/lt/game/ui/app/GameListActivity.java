/*
 * Shows a paged list of games for the category id and name passed in the Intent. loadPage either
 * starts a GameListLoadThread or, for a non-positive size, posts a message straight to the
 * GameListHandler. showGames appends each delivered page to games, the list that backs
 * GameListAdapter. When GiftListView reaches its end it calls onLoad, which requests the next
 * page. Without a network the connect-fail view is shown, and tapping it retries. A
 * GameListDownloadListener is registered only between onResume and onPause.
 */
package cn.lt.game.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.gamegift.view.GiftListView;
import cn.lt.game.ui.app.search.SearchActivity_main;
import cn.lt.game.ui.common.adapter.GameListAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类下游戏列表
 */
public class GameListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GiftListView.OnLoadListener {

	GiftListView gameListView;
	LinearLayout loadingView;

	String categoryId;

	/**
	 * Not read in the shown code; loadNextPage passes its own size.
	 */
	private final int defaultPageSize = 5;
	/**
	 * The what value for the zero-result message that loadPage posts to the handler.
	 */
	private final int loadMessageWhat = 6;
	/**
	 * Counts pages delivered to showGames, incremented once per call.
	 */
	int currentPage = 0;
	int loadedPages = 0;
	/**
	 * Accumulates every page received; onItemClick indexes into it, so its order must match the
	 * adapter rows.
	 */
	List<GameBaseDetail> games = new ArrayList<GameBaseDetail>();

	private String categoryName;
	GameListAdapter gameAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		categoryId = getIntent().getStringExtra("categoryId");
		categoryName = getIntent().getStringExtra("categoryName");
		initHeaderView();
		initView();
		// 有网络则加载，否则显示连接失败页面
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Only the first page is requested here; further pages come through onLoad.
			loadNextPage();
		} else {
			connectFailView.setVisibility(View.VISIBLE);
			connectFailView.setOnClickListener(this);
		}

	}

	LinearLayout connectFailView;

	private void initHeaderView() {
		// Binds the annotated click handlers on this activity before the header is inflated and
		// bound separately.
		ViewUtils.inject(this); // 注入view和事件
		View headerView = View.inflate(this, R.layout.item_category_detail_head_v2, null);
		headerView.findViewById(R.id.tv_all).setOnClickListener(this);
		ViewUtils.inject(headerView);
		gameListView = (GiftListView) findViewById(R.id.game_listview);
		gameListView.addHeaderView(headerView);
		connectFailView = (LinearLayout) findViewById(R.id.connect_fail);
		loadingView = (LinearLayout) findViewById(R.id.game_list_loading);
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_page_title)).setText(categoryName);
		// The adapter starts with no data; showGames later hands it the shared games list.
		gameAdapter = new GameListAdapter(this, null, downloadListener);
		gameListView.setAdapter(gameAdapter);
		gameListView.setOnLoadListener(this);
		gameListView.setOnItemClickListener(this);
	}

	@Override
	public void onLoad() { // 加载下一页
		loadNextPage();
	}

	private void loadNextPage() {
		// Every page is requested with a size of 3, so loadPage always takes the thread branch.
		loadPage(3);
	}

	@SuppressWarnings("unchecked")
	final void showGames(Object object) {
		List<GameBaseDetail> result = (List<GameBaseDetail>) object;
		// Each delivered page, even an empty one, advances currentPage by one.
		currentPage++;
		games.addAll(result);
		gameAdapter.setData(games);
		gameAdapter.notifyDataSetChanged();
		// The list view is given the size of this page alone, not the running total, presumably to
		// decide whether more can load.
		gameListView.setResultSize(result.size());
		loadingView.setVisibility(View.GONE);
	}

	final void loadPage(final int pageSize) {
		// A size of zero or less skips the thread and posts the zero-result message at once.
		if (pageSize <= 0) {
			Message msg = handler.obtainMessage();
			msg.what = loadMessageWhat;
			msg.obj = 0;
			handler.sendMessage(msg);
		} else {
			new GameListLoadThread(this, pageSize).start();
		}
	}

	Handler handler = new GameListHandler(this);

	@Override
	@OnItemClick(R.id.game_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, so position p maps to games index p - 1; position 1 opens
		// the first game.
		if (position != 0) {
			try {
				new cn.lt.game.ui.app.gamedetail.GameDetailOpener(this, games.get(position - 1).getId()).open();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding on resume lets rows reflect download state that changed while the activity was
		// paused.
		if (gameAdapter != null)
			gameAdapter.notifyDataSetChanged();
		// Paired with unregister in onPause, so download callbacks reach this screen only while it
		// is in the foreground.
		downloadListener.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		downloadListener.unregister();
	}

	@Override
	@OnClick({ 2131099751, 2131100161, 2131100162, 2131100163, 2131099750 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_back:
			finish();
			break;
		case R.id.btn_game_search:
			startActivity(new Intent(this, SearchActivity_main.class));
			finish();
			break;
		// Retry path: it hides the failure view and shows the spinner before checking the network
		// again.
		case R.id.connect_fail:
			connectFailView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadNextPage();
			} else {
				// With still no network, ConnectFailHandler is given a message after one second.
				new ConnectFailHandler(this).sendEmptyMessageDelayed(0, 1000);
			}
			break;
		case R.id.tv_all:
			Toast.makeText(this, "全部", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_new:
			Toast.makeText(this, "最新", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_hot:
			Toast.makeText(this, "最热", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	DownloadListener downloadListener = new GameListDownloadListener(this);

}
