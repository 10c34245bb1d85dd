package cn.lt.game.ui.app.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.SearchReturnModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamedetail.GameDetailOpener;
import cn.lt.game.ui.common.listener.DownloadClickListener;
import cn.lt.game.ui.download.DownloadButtonController;

/** The games found for the keyword of its arguments ("keyWord"), each with its download button. */
public class SearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private final List<GameBaseDetail> games = new ArrayList<>();
	private final BaseAdapter adapter = new ResultAdapter();
	private NetWrokStateView stateView;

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
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		stateView = (NetWrokStateView) root.findViewById(R.id.search_result_state);
		stateView.showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("keyword", getArguments().getString("keyWord"));
		params.put("page", "1");
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/search", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				if (getActivity() != null) {
					show(JsonUtils.parse(response, SearchReturnModel.class));
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				stateView.showError();
			}
		});
		return root;
	}

	private void show(SearchReturnModel model) {
		if (model.data == null || model.data.isEmpty()) {
			((AdvertisementFragment.OnSearchActionListener) getActivity()).onNoResult();
			return;
		}
		for (SearchReturnModel.SearchReturnList r : model.data) {
			GameBaseDetail game = DownloadRecords.findById(r.id);
			if (game == null) {
				game = new GameBaseDetail();
				game.setId(r.id);
				game.setName(r.title);
				game.setLogoUrl(r.icon);
				game.setPkgName(r.pkgname);
				game.setDownUrl(r.download_link);
				game.setPkgSize(TextUtils.isEmpty(r.size) ? 0 : Long.parseLong(r.size));
				game.setVersion(r.version);
				game.setMd5(r.md5);
			}
			games.add(game);
		}
		stateView.hide();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new GameDetailOpener(getActivity(), games.get(position).getId()).open();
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

	private class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return games.get(position).getId();
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_result, parent, false);
			}
			GameBaseDetail game = games.get(position);
			ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), (ImageView) row.findViewById(R.id.result_icon));
			((TextView) row.findViewById(R.id.result_name)).setText(game.getName());
			((TextView) row.findViewById(R.id.result_size)).setText(FormatUtils.formatSize(game.getPkgSize()));
			Button button = (Button) row.findViewById(R.id.result_download);
			DownloadButtonController controller = new DownloadButtonController(game, button,
					(ProgressBar) row.findViewById(R.id.result_progress));
			button.setOnClickListener(new DownloadClickListener(getActivity(), game, controller));
			controller.updateState(game.getState(), game.getDownPercent());
			return row;
		}
	}
}
