/*
 * Holds the must-have games and shows them in a dialog at most once for each manager. Answers come
 * in through loadData, whether from the network or from the saved string, and saveData stores
 * them; both accept only answers that parse. showIfReady runs from both setActive and loadData and
 * opens the dialog only when the page is active, games exist and nothing has been shown yet, so
 * the answer and the activation can arrive in either order.
 */
package cn.lt.game.ui.app.requisite.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.GameLists;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;

/**
 * The must-have games ("装机必备") of the home page: fetched from "/requisite", saved in the preferences file
 * "requisite", and shown once in a dialog while the home page is in front.
 */
public class RequisiteManager {

	private final Context context;
	private final SharedPreferences prefs;
	/** The games of the last answer loaded; the dialog's rows. */
	private final List<GameLists> games = new ArrayList<>();
	/**
	 * Both flags feed showIfReady. Once shown is true it never goes back, so later answers only
	 * refresh the rows of the dialog.
	 */
	private boolean active;
	private boolean shown;
	/**
	 * Null until the dialog is built; from then on loadData notifies it.
	 */
	private DetailListAdapter adapter;

	public RequisiteManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("requisite", Context.MODE_PRIVATE);
	}

	/** Whether the home page is in front; the loaded games wait for it to show. */
	public void setActive(boolean active) {
		this.active = active;
		showIfReady();
	}

	/** The saved answer, "" when none. */
	public String getDataString() {
		return prefs.getString("data", "");
	}

	/** Asks the server for the games; the callback (the index page's IndexDataCallback) gets the answer. */
	public void requestData(ResponseCallback callback) {
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/requisite", callback);
	}

	/** Takes the games of an answer {"data":[game...]} and shows them if the home page is in front. */
	public void loadData(String json) {
		List<GameLists> loaded = parse(json);
		// An answer that does not parse, or has no data, leaves the current games as they are.
		if (loaded == null) {
			return;
		}
		// The same list is refilled, so the adapter of an open dialog sees the new games.
		games.clear();
		games.addAll(loaded);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		showIfReady();
	}

	/** Saves an answer from the network, with the time, for getDataString and RequisiteUtil.isCacheValid. */
	public void saveData(String json) {
		// Only answers that parse are saved, so a stored answer always parses.
		if (parse(json) == null) {
			return;
		}
		// commit writes at once. The time stamp goes into the same file that
		// RequisiteUtil.isCacheValid reads.
		prefs.edit().putString("data", json).putLong("requisite_saved_at", System.currentTimeMillis()).commit();
	}

	/** The games of an answer, null when it is not one. */
	private static List<GameLists> parse(String json) {
		try {
			Answer answer = new Gson().fromJson(json, Answer.class);
			// A JSON null and an object without data both give null, so callers treat them like a
			// malformed answer.
			return answer == null || answer.data == null ? null : answer.data;
		} catch (JsonParseException e) {
			return null;
		}
	}

	/** Shows the dialog the first time there are games while active. */
	private void showIfReady() {
		// Whichever comes later, setActive(true) or a loadData with games, opens the dialog.
		if (!active || shown || games.isEmpty()) {
			return;
		}
		// Set before the dialog is built, so a later call cannot open a second dialog.
		shown = true;
		// A page inside the tab host can't own a window; its parent can.
		Context owner = context;
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			owner = ((Activity) context).getParent();
		}
		final Dialog dialog = new Dialog(owner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requisite);
		// The adapter gets the shared games list itself, so loadData's refills show up in the
		// dialog.
		adapter = new DetailListAdapter(context, games);
		((ListView) dialog.findViewById(R.id.requisite_list)).setAdapter(adapter);
		dialog.findViewById(R.id.requisite_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Gson fills data from the answer's field of the same name.
	 */
	private static class Answer {
		List<GameLists> data;
	}
}
