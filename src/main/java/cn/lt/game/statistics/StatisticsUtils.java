package cn.lt.game.statistics;

import cn.lt.game.statistics.recorder.DownloadRecorder;

public class StatisticsUtils {

	/** Records a download the user asked for. */
	public static void recordDownload(int gameId) {
		new DownloadRecorder().eventForDownload(gameId, null, "user_download", null);
	}
}
