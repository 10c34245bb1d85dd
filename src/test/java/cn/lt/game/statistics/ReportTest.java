/*
 * Checks the report step: each collector sends its stored rows to the server and deletes them only
 * after a successful answer. recordAndReport stores one record per reported table and waits until
 * all nine tables hold a row. It then clears the log, reports, and waits for one GOOD log per
 * table. The tests check each collector's request, that rows stay when the server is down, and
 * that rows stored while an answer is pending survive it.
 */
package cn.lt.game.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.lt.game.statistics.entity.AppUpdateRecordData;
import cn.lt.game.statistics.entity.DownloadData;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;
import cn.lt.game.statistics.recorder.AccurateSearchDownloadEventRecorder;
import cn.lt.game.statistics.recorder.ActiveRecorder;
import cn.lt.game.statistics.recorder.AdsEventRecorder;
import cn.lt.game.statistics.recorder.AdsModelEventRecorder;
import cn.lt.game.statistics.recorder.AppUpdateEventRecorder;
import cn.lt.game.statistics.recorder.DownloadRecorder;

public class ReportTest extends StatisticsTest {

	/**
	 * Each pair names a reported table and a column to read it by; the array's length is the
	 * number of GOOD logs awaited.
	 */
	private static final String[][] TABLES = { { "search_download_request", "type" }, { "game_active_click", "column_active_id" },
			{ "ads", "page" }, { "ads_model", "area" }, { "upgrade", "type" }, { "download_install", "type" },
			{ "path", "path" }, { "topic", "topic_id" }, { "temp_click", "tmpl_id" } };

	/** One record of each reported kind, stored; then the report, until each collector heard its answer. */
	private void recordAndReport() {
		new AccurateSearchDownloadEventRecorder().eventForDownload(7, "download");
		new ActiveRecorder().eventForActive(3);
		new AdsEventRecorder().eventForAdsImage(1, AdsEventRecorder.Page.rank);
		new AdsModelEventRecorder().eventForAdsModel(5, "banner");
		new AppUpdateEventRecorder().eventForAppUpdate("force", 9);
		new DownloadRecorder().eventForDownload(4, "cn.lt.demo.star", "user_update", "none");
		RecorderManger.self().eventForRootNode("INDEX");
		// With INDEX as root, TTCLK with ids 2 and 6 stores a path row, a topic click and a
		// template click, filling the last three tables.
		RecorderManger.self().eventForNonButtonClick(this, "TTCLK", 2, 6);
		waitFor(() -> {
			for (String[] table : TABLES) {
				if (rows(table[0], table[1]).isEmpty()) {
					return false;
				}
			}
			return true;
		});
		// Leftover GOOD logs would end the wait below too soon.
		ShadowLog.clear();
		StatManger.self().report();
		waitFor(() -> ShadowLog.getLogsForTag("GOOD").size() == TABLES.length);
	}

	@Test
	public void eachCollectorPostsItsBatchThenDeletesItsRows() {
		recordAndReport();

		// Batches are matched as substrings of the whole log, since several are checked by their
		// opening part only.
		String log = String.join("\n", server.log());
		for (String batch : new String[] {
				"GET / {param={\"type\":\"searchWords\",\"data\":[{\"search_words_id\":7,\"type\":\"download\"",
				"GET /activity/click {param={\"data\":[{\"activity_id\":3,\"click_count\":1}]}}",
				"GET / {param={\"type\":\"ads\",\"data\":[{\"img_click_count\":1,\"app_click_count\":0,",
				"POST /ads/analysis {param={\"type\":\"template\",\"data\":[{\"game_id\":5,\"area\":\"banner\"}]}}",
				"GET / {param={\"data\":[{\"type\":\"force\",\"count\":1,",
				"POST /analysis/game/newdownloads {logs={\"data\":[{\"app_id\":4,\"type\":\"user_update\",\"reason\":\"none\"}]}}",
				"GET / {param={\"data\": [{\"count\":1,",
				"\"path\":\"index-1-1\"}],\"type\":\"path\"}}",
				"GET / {param={\"type\":\"topic\",\"data\":[{\"topic_id\":2,\"click_count\":1,\"download_count\":0,",
				"GET /tmpl/click {param={\"type\":\"home_enter\",\"data\":[{\"tmpl_id\":6,\"click_count\":1}]}}" }) {
			assertTrue(batch + "\nnot in\n" + log, log.contains(batch));
		}
		for (String[] table : TABLES) {
			// Rows are deleted only after the answer, so each table is awaited until empty.
			awaitRows(Collections.<String>emptyList(), table[0], table[1]);
		}
	}

	@Test
	public void rowsStayWhenTheReportFails() {
		server.stop();
		recordAndReport();

		for (String[] table : TABLES) {
			List<String> rows = rows(table[0], table[1]);
			// With no server, each table still holds exactly its one row.
			assertTrue(table[0], rows.size() == 1);
		}
	}

	@Test
	public void recordsSavedWhileTheReportIsAnsweredStay() throws InterruptedException {
		new DownloadRecorder().eventForDownload(4, "cn.lt.demo.star", "user_update", "none");
		new AppUpdateEventRecorder().eventForAppUpdate("force", 9);
		waitFor(() -> rows("download_install", "app_id").size() == 1 && rows("upgrade", "userId").size() == 1);
		// Only these two collectors report, each sending its single row.
		StatManger.self().getCollector(DownloadData.class).submit();
		StatManger.self().getCollector(AppUpdateRecordData.class).submit();
		// The answers wait on the main looper, which runs only after the next records are stored.
		poll(() -> String.join("\n", server.log()).contains("POST /analysis/game/newdownloads")
				&& String.join("\n", server.log()).contains("GET / {param={\"data\":["));
		// These rows are stored after the batches were sent, so they are not part of them.
		new DownloadRecorder().eventForDownload(8, "cn.lt.demo.star", "user_download", "none");
		new AppUpdateEventRecorder().eventForAppUpdate("auto", 10);
		poll(() -> rows("download_install", "app_id").size() == 2 && rows("upgrade", "userId").size() == 2);
		// waitFor idles the main looper, which delivers both answers; each success logs a message
		// containing successed.
		waitFor(() -> ShadowLog.getLogsForTag("GOOD").stream().filter(l -> l.msg.contains("successed")).count() == 2);

		// Only the rows that were sent are deleted; those of 8 and 10 remain.
		assertEquals(list("8"), rows("download_install", "app_id"));
		assertEquals(list("10"), rows("upgrade", "userId"));
	}

	/** Waits until the condition holds, without running the main looper. */
	private static void poll(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Unlike await, this never idles the main looper, so queued answers stay undelivered
			// while it waits.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
