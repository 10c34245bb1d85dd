/*
 * Shows one hot category's games, sorted by hot, in a list. onCreate reads the category from the
 * CIRAID extra, sets the title, and asks the server for page 1 only; on success it fills the list,
 * and on failure it shows the error state. The download listener is registered only between
 * onResume and onPause, so rows repaint with download changes while the screen is visible. A tap
 * opens the detail of the game at that position.
 */
package cn.lt.game.ui.app.category;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.CategoryModel;
import cn.lt.game.model.CatsItemResModel;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.net.UrlFactory;
import cn.lt.game.ui.app.gamedetail.GameDetailOpener;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;
import cn.lt.game.ui.app.specialtopic.STA_TitleBarView;

/** The most played games of a hot category (extra "CIRAID"). */
public class CategoryHotCatsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The adapter reads this same list, so adding to it and then calling notifyDataSetChanged is
	 * how the rows appear.
	 */
	private final List<CatsItemResModel.CatsItemResList> games = new ArrayList<>();
	private DetailListAdapter adapter;
	private NetWrokStateView stateView;

	/**
	 * Repaints every row on any download change; the changed game is not used.
	 */
	private final DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadChanged(GameBaseDetail game) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_hot);
		// The extra must hold a CategoryModel.CateoryHot; its title names the screen and its id
		// picks the category URL.
		CategoryModel.CateoryHot hot = (CategoryModel.CateoryHot) getIntent().getSerializableExtra("CIRAID");
		((STA_TitleBarView) findViewById(R.id.search_bar)).setTextViewText(hot.title);
		ListView list = (ListView) findViewById(R.id.category_hot_list);
		adapter = new DetailListAdapter(this, games);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		stateView = (NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView);
		// The loading state stays until one of the callbacks replaces it.
		stateView.showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("sort", "hot");
		params.put("page", "1");
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, new UrlFactory().getCategoryUrl(hot.id), params,
				new ResponseCallback() {
					@Override
					public void onSuccess(String response) {
						// Appends the parsed games to the list the adapter reads, then hides the
						// loading state and repaints.
						games.addAll(JsonUtils.parse(response, CatsItemResModel.class).data.lists);
						stateView.hide();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Throwable error) {
						stateView.showError();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes games directly, since no header is added to this ListView.
		new GameDetailOpener(this, games.get(position).id).open();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregister in onPause, so the listener is registered only while the screen
		// is in the foreground.
		downloadListener.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		downloadListener.unregister();
	}
}
