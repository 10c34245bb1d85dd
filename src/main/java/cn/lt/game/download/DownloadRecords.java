/*
 * Static shortcuts onto the DownloadManager of the running application, plus helpers built on its
 * records: installed games, open times, ignored updates and deletion. Every change ends in update,
 * which stores all records and tells the listeners.
 */
package cn.lt.game.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.lt.game.application.MyApplication;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.service.NotifDownloadService;

/** The download records, for callers without a context at hand. */
public class DownloadRecords {

	private static DownloadManager manager() {
		return DownloadManager.getInstance(MyApplication.instance);
	}

	public static GameBaseDetail findById(int id) {
		return manager().findById(id);
	}

	public static List<GameBaseDetail> getAll() {
		return manager().getAll();
	}

	public static void startDownload(Context context, GameBaseDetail game) {
		manager().startDownload(context, game);
	}

	public static void update(GameBaseDetail game) {
		manager().update(game);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/** The downloaded games whose package is installed (the client's own record is no game). */
	public static List<GameBaseDetail> getInstalledGames() {
		List<GameBaseDetail> installed = new ArrayList<>();
		for (GameBaseDetail game : getAll()) {
			if (game.getId() == NotifDownloadService.CLIENT_ID) {
				continue;
			}
			try {
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which lands in the catch and leaves the game out.
				MyApplication.instance.getPackageManager().getPackageInfo(game.getPkgName(), 0);
				installed.add(game);
			} catch (Exception e) {
				// not installed
			}
		}
		return installed;
	}

	/** Records when the game of the package was opened. */
	public static void setOpenTime(String pkgName, long millis) {
		for (GameBaseDetail game : getAll()) {
			// Every record with the package is stamped and stored, not only the first.
			if (pkgName.equals(game.getPkgName())) {
				game.setOpenTime(millis);
				update(game);
			}
		}
	}

	/** The newer version of the game is ignored from now on. */
	public static void ignoreUpdate(int id) {
		SharedPreferences prefs = MyApplication.instance.getSharedPreferences("ignored_updates", Context.MODE_PRIVATE);
		// Keyed by the id as text, e.g. "42", so each game has its own flag.
		prefs.edit().putBoolean("" + id, true).commit();
	}

	public static boolean isUpdateIgnored(int id) {
		return MyApplication.instance.getSharedPreferences("ignored_updates", Context.MODE_PRIVATE).getBoolean("" + id, false);
	}

	/** Takes the game's download away: state 0 with nothing downloaded and its apk deleted. */
	public static void delete(GameBaseDetail record) {
		// The apk is deleted along with the length, so the record no longer claims bytes on disk.
		State.updateState(record, State.NONE);
		record.setDownLength(0);
		if (record.getDownPath() != null) {
			new File(record.getDownPath()).delete();
		}
		update(record);
	}

	/** Stores every record and tells the listeners. */
	public static void refresh() {
		for (GameBaseDetail game : getAll()) {
			// Each update writes the whole map, so n records mean n writes.
			update(game);
		}
	}
}
