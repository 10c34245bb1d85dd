/*
 * Follows a game's stored download_info row through the collector. A user download stores the row
 * with its search word, and a GET with the next state reports a download or an install. GET_AUTO
 * reports a failed automatic upgrade. Once the install or the failure is reported, the row is
 * deleted.
 */
package cn.lt.game.statistics;

import org.junit.Test;

import cn.lt.game.statistics.collect.DownloadInfoCollector;
import cn.lt.game.statistics.database.service.DownloadInfoService.ACTION;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;

public class DownloadInfoTest extends StatisticsTest {

	private final DownloadInfoCollector collector =
			(DownloadInfoCollector) StatManger.self().getCollector(DownloadTempInfoData.class);

	@Test
	public void userDownloadThenInstallReportsFromTheStoredRow() {
		StatisticsGameData s = new StatisticsGameData();
		s.setmGameId(11);
		s.setmSearchWordId(5);
		RecorderManger.self().eventForDownload(this, s);
		// mPreState starts at 0, and search word id 5 is kept for the later reports.
		awaitRows(list("11|0|5"), "download_info", "mGameId", "mPreState", "search_word_id");

		// State 1 reports a user download to download_install and a download to
		// search_download_request; the row stays, since the install is still ahead.
		collector.getSingleData(ACTION.GET, new DownloadTempInfoData(11, 1));
		awaitRows(list("11|download|user_download"), "download_install", "app_id", "status", "type");
		awaitRows(list("5|download"), "search_download_request", "search_words_id", "type");
		awaitRows(list("11"), "download_info", "mGameId");

		// State 12 reports the install to both tables and deletes the row.
		collector.getSingleData(ACTION.GET, new DownloadTempInfoData(11, 12));
		awaitRows(list("11|download|user_download", "11|install|user_download"), "download_install", "app_id", "status", "type");
		awaitRows(list("5|download", "5|install"), "search_download_request", "search_words_id", "type");
		awaitRows(list(), "download_info", "mGameId");
	}

	@Test
	public void automaticUpgradeFailureIsReportedAndForgotten() {
		// Game 12 is stored in state 14 and game 13 in state 3 before the automatic step.
		StatManger.self().save(new DownloadTempInfoData(12, 14));
		StatManger.self().save(new DownloadTempInfoData(13, 3));
		awaitRows(list("12|14", "13|3"), "download_info", "mGameId", "mPreState");

		// Moving game 12 from 14 to 13 reports a failed default_update and forgets its row. Moving
		// game 13 from 3 to 13 reports nothing, and its row stays.
		collector.getSingleData(ACTION.GET_AUTO, new DownloadTempInfoData(12, 13));
		collector.getSingleData(ACTION.GET_AUTO, new DownloadTempInfoData(13, 13));
		awaitRows(list("12|fail|default_update"), "download_install", "app_id", "status", "type");
		awaitRows(list("13|3"), "download_info", "mGameId", "mPreState");
	}
}
