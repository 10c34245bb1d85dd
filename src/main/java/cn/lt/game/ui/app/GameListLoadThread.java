/*
 * Asks the server for the next page of a category's games and hands the result to the activity's
 * handler as message what 6, which GameListHandler passes to showGames on the main thread. The
 * page requested is the activity's currentPage plus one, and this thread never changes
 * currentPage. On a request failure it sets the list footer's result size to -1; an unreadable
 * answer sends nothing.
 */
package cn.lt.game.ui.app;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.CatsItemResModel;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.net.UrlFactory;

/** Loads the next page of the category's games and sends them (what 6) to the activity's handler. */
public class GameListLoadThread extends Thread {

	private final GameListActivity activity;
	/** Not sent: the server pages by 10 games. */
	private final int pageSize;

	public GameListLoadThread(GameListActivity activity, int pageSize) {
		this.activity = activity;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		int catId;
		// A category id that is not a number ends the thread with no request and no message, so
		// the screen is never told.
		try {
			catId = Integer.parseInt(activity.categoryId);
		} catch (NumberFormatException e) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The page sent is one past currentPage: with currentPage 2 the request asks for page 3.
		params.put("page", String.valueOf(activity.currentPage + 1));
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, new UrlFactory().getCategoryUrl(catId), params,
				new ResponseCallback() {
					@Override
					public void onSuccess(String response) {
						List<GameBaseDetail> games = parse(response);
						// A null from parse sends no message, so the list stays as it was.
						if (games != null) {
							// obtainMessage takes a Message from the pool with its target set to
							// this handler; obj carries the List.
							Message msg = activity.handler.obtainMessage(6, games);
							activity.handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error) {
						// The footer shows the failure; the next scroll asks for the same page again.
						activity.gameListView.setResultSize(-1);
					}
				});
	}

	/** The games of the answer, or null when it cannot be read. */
	private static List<GameBaseDetail> parse(String response) {
		try {
			CatsItemResModel model = new Gson().fromJson(response, CatsItemResModel.class);
			// A missing model, data or lists counts as unreadable (null), not as an empty page; an
			// empty lists array still gives an empty list, and that list is sent.
			if (model == null || model.data == null || model.data.lists == null) {
				return null;
			}
			List<GameBaseDetail> games = new ArrayList<GameBaseDetail>();
			for (CatsItemResModel.CatsItemResList item : model.data.lists) {
				games.add(item.toGameDetail());
			}
			return games;
		} catch (JsonParseException | NumberFormatException e) {
			return null;
		}
	}
}
