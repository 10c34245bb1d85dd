/*
 * Shows one ranking's games, fetched from "/rank" with the type taken from the arguments, in a
 * pull-to-refresh list whose rows come from DetailListAdapter. Pulling down reloads page 1,
 * pulling up hands over to the Callback, and tapping a row opens that game's details. A download
 * listener, registered only between onResume and onPause, repaints the rows when any download
 * changes.
 */
package cn.lt.game.ui.app.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.GameLists;
import cn.lt.game.model.RankModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamedetail.GameDetailOpener;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;

/**
 * One ranking (argument "type"): its games, each with its download button. Pulling down reloads it; pulling
 * up at its end moves on to the next ranking.
 */
public class RankFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	/** The rank screen, which turns the pages. */
	public interface Callback {
		/**
		 * Called on a pull-up at the list's end.
		 */
		void refreshAndAdvance();
	}

	/**
	 * Shared with the adapter, which reads it directly; load refills this same list.
	 */
	private final List<GameLists> games = new ArrayList<>();
	/**
	 * Set only by newInstance, and not stored in the arguments.
	 */
	private Callback callback;
	private PullToRefreshListView listView;
	private DetailListAdapter adapter;
	private NetWrokStateView stateView;

	private final DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadChanged(GameBaseDetail game) {
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * The type goes into the arguments, and load reads it again for every request.
	 */
	public static RankFragment newInstance(String type, Callback callback) {
		RankFragment fragment = new RankFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		fragment.callback = callback;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_rank, container, false);
		listView = (PullToRefreshListView) root.findViewById(R.id.rank_list);
		// BOTH allows pulls at either end; they are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new DetailListAdapter(getActivity(), games);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		stateView = (NetWrokStateView) root.findViewById(R.id.rank_state);
		// The loading view stays until an answer arrives: success hides it, and failure with no
		// rows turns it into the error view.
		stateView.showLoading();
		stateView.setRetryCallBack(new NetWrokStateView.RetryCallback() {
			@Override
			public void onRetry() {
				load();
			}
		});
		load();
		return root;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	private void load() {
		Map<String, String> params = new HashMap<>();
		params.put("type", getArguments().getString("type"));
		// Always page 1, so every load replaces the whole list.
		params.put("page", "1");
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/rank", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// Clearing and refilling keeps the list object the adapter holds.
				games.clear();
				games.addAll(JsonUtils.parse(response, RankModel.class).data.lists);
				adapter.notifyDataSetChanged();
				stateView.hide();
				// Ends the pull animation, whether this load came from a pull, a retry or the
				// first load.
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// The error view only covers an empty list; when rows are shown, a failed reload
				// keeps them.
				if (games.isEmpty()) {
					stateView.showError();
				}
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up loads nothing more for this ranking; the callback decides what comes next.
		callback.refreshAndAdvance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header views count in position, so they are subtracted; e.g. with one header,
		// position 3 is game 2. Taps that fall outside the games do nothing.
		int index = position - listView.getRefreshableView().getHeaderViewsCount();
		if (index >= 0 && index < games.size()) {
			new GameDetailOpener(getActivity(), games.get(index).id).open();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so the adapter is notified only while the page is in
		// front.
		downloadListener.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		downloadListener.unregister();
	}
}
