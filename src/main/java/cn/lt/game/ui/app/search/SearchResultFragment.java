/*
 * Loads the first page of results for the keyword in its arguments and lists them through a
 * DetailListAdapter backed by the games list. The state view shows loading at once, shows an error
 * when the request fails, and offers a retry that repeats the same request; it hides only once
 * results arrive. An empty result is handed to the host activity, which must implement
 * AdvertisementFragment.OnSearchActionListener. The download listener is registered only between
 * onResume and onPause, so rows repaint while the page is visible.
 */
package cn.lt.game.ui.app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import cn.lt.game.model.SearchReturnModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamedetail.GameDetailOpener;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;

/** The games found for the keyword of its arguments ("keyWord"), each with its download button. */
public class SearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Owned here and shared by reference with the adapter, so adding to it and then notifying is
	 * how rows appear.
	 */
	private final List<SearchReturnModel.SearchReturnList> games = new ArrayList<>();
	private DetailListAdapter adapter;
	private NetWrokStateView stateView;

	/**
	 * Repaints every row on any download change; adapter is set in onCreateView, before onResume
	 * registers this listener.
	 */
	private final DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadChanged(GameBaseDetail game) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_search_result, container, false);
		ListView list = (ListView) root.findViewById(R.id.search_result_list);
		adapter = new DetailListAdapter(getActivity(), games);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		stateView = (NetWrokStateView) root.findViewById(R.id.search_result_state);
		// Loading shows before the first request, so the list area is not blank while waiting.
		stateView.showLoading();
		stateView.setRetryCallBack(new NetWrokStateView.RetryCallback() {
			@Override
			public void onRetry() {
				search();
			}
		});
		search();
		return root;
	}

	/** Asks the server for the games of the keyword. */
	private void search() {
		Map<String, String> params = new HashMap<>();
		// The argument key is "keyWord" while the request parameter is "keyword"; only page 1 is
		// ever requested.
		params.put("keyword", getArguments().getString("keyWord"));
		params.put("page", "1");
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/search", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// The answer may arrive after the fragment has left its activity; it is then
				// dropped instead of casting a null activity.
				if (getActivity() != null) {
					show(JsonUtils.parse(response, SearchReturnModel.class));
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				stateView.showError();
			}
		});
	}

	private void show(SearchReturnModel model) {
		// No data or an empty list is reported to the host activity, which must implement
		// OnSearchActionListener; the state view is left as it was.
		if (model.data == null || model.data.isEmpty()) {
			((AdvertisementFragment.OnSearchActionListener) getActivity()).onNoResult();
			return;
		}
		games.addAll(model.data);
		stateView.hide();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new GameDetailOpener(getActivity(), games.get(position).id).open();
	}

	@Override
	public void onResume() {
		super.onResume();
		downloadListener.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		downloadListener.unregister();
	}
}
