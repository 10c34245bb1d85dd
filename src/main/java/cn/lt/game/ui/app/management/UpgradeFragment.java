/*
 * Lists the installed games that have a newer version. It sends every installed package with its
 * version code to the server, turns each game in the answer into a row, and shows the rows through
 * UpgradeAdapter, one UpgradeView per game. The games list is the shared state: show replaces it
 * whole, while the adapter and the click handler read it by position. Loading starts when the view
 * is made, and again on retry or after an ignore. The progress handler runs only between onResume
 * and onPause.
 */
package cn.lt.game.ui.app.management;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;

/**
 * The upgrades page: the installed games the server knows a newer version of, less the ignored ones. A click on
 * a row opens or closes its update notes.
 */
public class UpgradeFragment extends Fragment {

	/**
	 * Empty until the first good answer; onFailure shows the error only while it is still empty.
	 */
	private final List<GameBaseDetail> games = new ArrayList<>();
	private ListView listView;
	private NetWrokStateView stateView;
	private UpgradeAdapter adapter;

	/** Repaints the shown rows while their games download. */
	private final DownloadProgressHandler downProgressHandler = new DownloadProgressHandler() {
		@Override
		public void refresh() {
			// The handler can fire before the view exists, or after it is gone.
			if (listView == null) {
				return;
			}
			// Only the visible children are rebound. Passing a view its own game makes it bind
			// that game again, so its download progress is read afresh.
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				if (child instanceof UpgradeView && ((UpgradeView) child).getGame() != null) {
					((UpgradeView) child).setGame(((UpgradeView) child).getGame());
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_upgrade, container, false);
		listView = (ListView) root.findViewById(R.id.upgrade_list);
		adapter = new UpgradeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click flips only this game's notes; other open rows stay open, unlike the
				// one-open rule of the management pages.
				GameBaseDetail game = games.get(position);
				game.setIsShowToggle(!game.getIsShowToggle());
				adapter.notifyDataSetChanged();
			}
		});
		stateView = (NetWrokStateView) root.findViewById(R.id.upgrade_state);
		stateView.setNoDataLayoutText(getString(R.string.upgrade_no_data), "");
		stateView.setRetryCallBack(new NetWrokStateView.RetryCallback() {
			@Override
			public void onRetry() {
				load();
			}
		});
		// The loading view stays until show or onFailure replaces it.
		stateView.showLoading();
		load();
		return root;
	}

	/** Asks the server which installed packages have a newer version. */
	private void load() {
		StringBuilder packages = new StringBuilder();
		// Each entry is packageName:versionCode, and entries are joined by commas, e.g. two
		// packages give "a.b:3,c.d:12".
		for (PackageInfo info : getActivity().getPackageManager().getInstalledPackages(0)) {
			if (packages.length() > 0) {
				packages.append(',');
			}
			packages.append(info.packageName).append(':').append(info.versionCode);
		}
		Map<String, String> params = new HashMap<>();
		params.put("packages", packages.toString());
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/upgrades", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// The answer can arrive after the fragment has left its activity; its views are
				// then left alone.
				if (!isAdded()) {
					return;
				}
				try {
					show(new JSONObject(response).getJSONArray("data"));
				} catch (JSONException e) {
					// A malformed answer goes down the same path as a failed request.
					onFailure(0, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// The error view is shown only when nothing is listed yet; a failed reload keeps
				// the old rows.
				if (isAdded() && games.isEmpty()) {
					listView.setVisibility(View.GONE);
					stateView.showError();
				}
			}
		});
	}

	/** Makes the rows of the answered games: the record of an update under way, else a new game to update. */
	private void show(JSONArray data) throws JSONException {
		List<GameBaseDetail> found = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			int id = item.getInt("id");
			// Ignored games are skipped before any record lookup.
			if (DownloadRecords.isUpdateIgnored(id)) {
				continue;
			}
			GameBaseDetail game = DownloadRecords.findById(id);
			// A missing record, or one whose game is already installed, gives a fresh UPDATE game
			// built from the answer. A record in any other state, such as a download under way, is
			// kept and only gets new notes and a new version.
			if (game == null || game.getState() == State.INSTALLED) {
				long openTime = game == null ? 0 : game.getOpenTime(); // the play time outlives the update
				game = new GameBaseDetail();
				game.setOpenTime(openTime);
				game.setId(id);
				game.setName(item.getString("title"));
				game.setLogoUrl(item.optString("icon"));
				game.setPkgName(item.getString("pkgname"));
				game.setDownUrl(item.optString("download_link"));
				// A missing or empty size becomes 0.
				game.setPkgSize(TextUtils.isEmpty(item.optString("size")) ? 0 : Long.parseLong(item.getString("size")));
				game.setMd5(item.optString("md5"));
				game.setForumId(item.optInt("forum_id"));
				game.setState(State.UPDATE);
			}
			game.setUpdateContent(item.optString("update_content"));
			game.setVersion(item.optString("version"));
			// When the answer has no version_code, the game keeps the one it had.
			if (!TextUtils.isEmpty(item.optString("version_code"))) {
				game.setVersionCode(Integer.parseInt(item.getString("version_code")));
			}
			// A kept record that is IGNORED is dropped here as well.
			if (game.getState() != State.IGNORED) {
				found.add(game);
			}
		}
		// The list is replaced only after every item has been parsed, so a parse error leaves the
		// old rows in place.
		games.clear();
		games.addAll(found);
		adapter.notifyDataSetChanged();
		// With no rows, the no-data layout is shown; otherwise the state view hides and the list
		// appears.
		if (games.isEmpty()) {
			listView.setVisibility(View.GONE);
			stateView.showNoDataLayout();
		} else {
			stateView.hide();
			listView.setVisibility(View.VISIBLE);
		}
	}

	/** Called with -1 after a game's update was ignored: reloads the list. */
	void setSelectedPosition(int position) {
		// The position is not used. Nothing reloads before the view exists or once the fragment is
		// detached.
		if (listView != null && isAdded()) {
			load();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Progress repaints run only while the page is resumed.
		downProgressHandler.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		downProgressHandler.stop();
	}

	/** One UpgradeView a game. */
	private class UpgradeAdapter extends BaseAdapter {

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
			// Row ids are game ids, not positions.
			return games.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UpgradeView view = convertView instanceof UpgradeView ? (UpgradeView) convertView
					: new UpgradeView(getActivity());
			// UpgradeView uses the handler while it binds the game.
			view.setmDownProgressHandler(downProgressHandler);
			view.setGame(games.get(position));
			return view;
		}
	}
}
