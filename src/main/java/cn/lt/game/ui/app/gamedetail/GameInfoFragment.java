/*
 * Fetches one game from /games/<id> and fills its header, a download button with progress, and a
 * favourite checkbox. onCreateView reads the id from the activity's intent and calls onRetry,
 * which checks the network, shows loading and sends the request. The success callback parses the
 * "data" object and hands it to show. show prefers the locally recorded download entry for the id,
 * so its state and progress carry over, and builds a fresh entry from the JSON only when none
 * exists. While the fragment is resumed, download events for this id go to the controller that
 * show created.
 */
package cn.lt.game.ui.app.gamedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.GameLists;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.net.ResponseCallback;
import cn.lt.game.ui.common.listener.DownloadClickListener;
import cn.lt.game.ui.download.DownloadButtonController;

/** A game's data, download button and favourite toggle; the game is the int extra "id" of the activity. */
public class GameInfoFragment extends BaseFragment implements NetWrokStateView.RetryCallback {

	private int id;
	private View root;
	private NetWrokStateView stateView;
	private GameBaseDetail game;
	private DownloadButtonController controller;
	private FavoriteDatabase favorites;

	private final DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadChanged(GameBaseDetail changed) {
			// controller stays null until the first show, and events for other games are ignored.
			if (controller != null && changed.getId() == id) {
				controller.updateState(changed.getState(), changed.getDownPercent());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_game_info, container, false);
		// A missing extra gives 0, and the request then goes to /games/0.
		id = getActivity().getIntent().getIntExtra("id", 0);
		// Opened here and closed in onDestroy; the checkbox listener writes through it.
		favorites = new FavoriteDatabase(getActivity());
		stateView = (NetWrokStateView) root.findViewById(R.id.game_detail_netWrokStateView);
		stateView.setRetryCallBack(this);
		// The same method serves as the first load and as the state view's retry.
		onRetry();
		return root;
	}

	@Override
	public void onRetry() {
		// Without a network no request is sent; the error view stays until the user retries.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			stateView.showError();
			return;
		}
		stateView.showLoading();
		String path = "/games/" + id;
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, path,
				new ResponseCallback(getActivity(), path, false) {
					@Override
					public void afterLoadedData() {
					}

					@Override
					public void onDataSuccessLoaded(String source, boolean fromCache) {
						// A body without a "data" object, or one that is not JSON, ends in the
						// error view instead of a crash.
						try {
							show(new JSONObject(source).getJSONObject("data"));
							stateView.hide();
						} catch (JSONException e) {
							stateView.showError();
						}
					}

					@Override
					public void onDataFailure(int errType, Throwable error) {
						stateView.showError();
					}
				});
	}

	private void show(JSONObject data) throws JSONException {
		// The answer can arrive after the fragment left its activity; getString and the views
		// would fail then.
		if (getActivity() == null) {
			return;
		}
		// An existing download record keeps its state and percent; only when there is none is a
		// new entry built from the JSON.
		game = DownloadRecords.findById(id);
		if (game == null) {
			game = new Gson().fromJson(data.toString(), GameLists.class).toGameDetail();
			// forum_id is copied from the raw JSON onto the newly built entry.
			game.setForumId(data.optInt("forum_id"));
		}
		// Final so the checkbox listener below can pass it to addGame.
		final String category = data.optString("category");
		ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), (ImageView) root.findViewById(R.id.game_icon));
		((TextView) root.findViewById(R.id.game_name)).setText(game.getName());
		((TextView) root.findViewById(R.id.game_category)).setText(getString(R.string.game_category, category));
		((TextView) root.findViewById(R.id.game_size)).setText(getString(R.string.game_size, game.getPkgSizeInM()));
		((TextView) root.findViewById(R.id.game_version)).setText(getString(R.string.game_version, game.getVersion()));
		((TextView) root.findViewById(R.id.game_description)).setText(data.optString("description"));

		Button button = (Button) root.findViewById(R.id.game_download_button);
		// A new controller on every load; the download listener always uses the latest one.
		controller = new DownloadButtonController(game, button,
				(ProgressBar) root.findViewById(R.id.game_download_progress));
		button.setOnClickListener(new DownloadClickListener(getActivity(), game, controller));
		// Paints the current state at once instead of waiting for the next download event.
		controller.updateState(game.getState(), game.getDownPercent());

		CheckBox favorite = (CheckBox) root.findViewById(R.id.game_favorite);
		// The listener is cleared before setChecked, so restoring the stored state on a reload
		// does not call addGame or deleteGame.
		favorite.setOnCheckedChangeListener(null);
		favorite.setChecked(favorites.isFavorite(id));
		favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					favorites.addGame(game, category);
				} else {
					favorites.deleteGame(id);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Download events reach the controller only between onResume and onPause.
		downloadListener.register();
	}

	@Override
	public void onPause() {
		super.onPause();
		downloadListener.unregister();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		favorites.close();
	}
}
