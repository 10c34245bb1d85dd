package cn.lt.game.download;

import android.content.Context;

import java.util.List;

import cn.lt.game.application.MyApplication;
import cn.lt.game.model.GameBaseDetail;

/** The download records, for callers without a context at hand. */
public class DownloadRecords {

	private static DownloadManager manager() {
		return DownloadManager.getInstance(MyApplication.jS);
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
}
