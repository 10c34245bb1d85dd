/*
 * Loads the records once from JSON in the "downloads" preferences into an id-keyed map, and writes
 * the whole map back on every update. startDownload puts the record in place and starts
 * DownloadService with the id; the service then looks the record up by that id. Changes reach
 * listeners through changed, which always posts to the main thread, so listeners may touch views.
 */
package cn.lt.game.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;

/**
 * The download records of the games, kept across restarts in the preferences file "downloads", and the
 * listeners that hear of their changes.
 */
public class DownloadManager {

	private static DownloadManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Insertion order is kept, so getAll lists games in the order first downloaded; replacing a
	 * record keeps its place.
	 */
	private final Map<Integer, GameBaseDetail> records = new LinkedHashMap<>();
	private final List<DownloadListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
		// Missing data gives "[]", so a fresh install starts with no records.
		GameBaseDetail[] stored = new Gson().fromJson(prefs.getString("records", "[]"), GameBaseDetail[].class);
		for (GameBaseDetail game : stored) {
			// A download that was running when the app stopped is paused.
			if (game.getState() == State.DOWNLOADING || game.getState() == State.WAITING) {
				game.setState(State.PAUSED);
			}
			records.put(game.getId(), game);
		}
	}

	public static synchronized DownloadManager getInstance(Context context) {
		// A call with a different application context builds a new manager, reloading the records
		// from the preferences.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/** The record of the game, null when it was never downloaded. */
	public synchronized GameBaseDetail findById(int id) {
		return records.get(id);
	}

	public synchronized List<GameBaseDetail> getAll() {
		// A copy, so callers can iterate while the service changes the map.
		return new ArrayList<>(records.values());
	}

	/**
	 * Queues the download of the game in the DownloadService. A download of the same url under way (downloading,
	 * paused, stopped or waiting) resumes in the stored record; any other is a new download of the caller's game,
	 * which becomes the record, from the first byte.
	 */
	public void startDownload(Context ctx, GameBaseDetail game) {
		synchronized (this) {
			GameBaseDetail record = records.get(game.getId());
			// The apk always lives at files/downloads/<id>.apk, e.g. game 42 -> downloads/42.apk.
			File file = new File(context.getFilesDir(), "downloads/" + game.getId() + ".apk");
			if (record == null || record.getState() < State.DOWNLOADING || record.getState() > State.WAITING
					|| !TextUtils.equals(record.getDownUrl(), game.getDownUrl())) {
				records.put(game.getId(), game);
				// The service resumes from the file's length, so a fresh download must drop any
				// old bytes first.
				file.delete();
			}
			game.setDownPath(file.getPath());
		}
		State.updateState(game, State.WAITING);
		ctx.startService(new Intent(ctx, DownloadService.class).putExtra("id", game.getId()));
	}

	/** Stores the record's new state and tells the listeners. */
	public void update(GameBaseDetail game) {
		synchronized (this) {
			// The whole map is serialized each time, not just this game.
			prefs.edit().putString("records", new Gson().toJson(records.values())).commit();
		}
		changed(game);
	}

	/** Tells the listeners, on the main thread, that the game's download changed. */
	void changed(final GameBaseDetail game) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Iterates a copy so a listener can unregister itself inside its callback.
				for (DownloadListener listener : new ArrayList<>(listeners)) {
					listener.onDownloadChanged(game);
				}
			}
		});
	}

	void addListener(DownloadListener listener) {
		// A second register, as from start then resume, does not double the calls.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}
}
