/*
 * Checks that each event recorder writes its statistics row, and that repeated events add up in
 * one row rather than adding rows. It also checks how RecorderManger turns a root node plus click
 * keys into path strings. A lifecycle sequence of activity keys becomes the trigger path stored
 * with a download.
 */
package cn.lt.game.statistics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.recorder.AccurateSearchDownloadEventRecorder;
import cn.lt.game.statistics.recorder.ActiveRecorder;
import cn.lt.game.statistics.recorder.AdsEventRecorder;
import cn.lt.game.statistics.recorder.AdsModelEventRecorder;
import cn.lt.game.statistics.recorder.AppUpdateEventRecorder;
import cn.lt.game.statistics.recorder.DownloadRecorder;
import cn.lt.game.statistics.recorder.TopicEventRecorder;

public class RecorderTest extends StatisticsTest {

	@Test
	public void eachRecorderSavesItsRowAndRepeatsAddUp() {
		new AccurateSearchDownloadEventRecorder().eventForDownload(7, "download");
		new ActiveRecorder().eventForActive(3);
		// The second active click on column 3 raises the count to 2 in the same row.
		new ActiveRecorder().eventForActive(3);
		new AdsEventRecorder().eventForAdsImage(1, AdsEventRecorder.Page.index);
		// The image and tag clicks on the index page merge into one ads row; the hot-word click on
		// search makes its own.
		new AdsEventRecorder().eventForAdsTag(2, AdsEventRecorder.Page.index);
		new AdsEventRecorder().eventForAdsHotWords(1, AdsEventRecorder.Page.search);
		new AdsModelEventRecorder().eventForAdsModel(5, "banner");
		new AppUpdateEventRecorder().eventForAppUpdate("alert", 9);
		new DownloadRecorder().eventForDownload(4, "cn.lt.demo.star", "user_download", "none");
		new TopicEventRecorder().eventForTopicTouch(2, 1);
		new TopicEventRecorder().eventForTopicDownload(2, 1);

		awaitRows(list("7|download"), "search_download_request", "search_words_id", "type");
		awaitRows(list("3|2"), "game_active_click", "column_active_id", "active_click_count");
		// The columns are page, then the image, app, tag and hot-word counts.
		awaitRows(list("index|1|0|2|0", "search|0|0|0|1"), "ads", "page", "img_click_count", "app_click_count",
				"tag_click_count", "hot_words_click_count");
		awaitRows(list("5|banner"), "ads_model", "game_id", "area");
		awaitRows(list("alert|1|9"), "upgrade", "type", "count", "userId");
		// The download recorder leaves status empty, so it reads back as null.
		awaitRows(list("4|null|user_download|none"), "download_install", "app_id", "status", "type", "reason");
		awaitRows(list("2|1|1"), "topic", "topic_id", "click_count", "download_count");
	}

	@Test
	public void pathKeysMapToCodesAndUnknownPathsSaveNothing() {
		RecorderManger r = RecorderManger.self();
		r.eventForRootNode("INDEX");
		// An unknown click key saves no path row.
		r.eventForNonButtonClick(this, "NOSUCHCLK", -1, -1);
		r.eventForRootNode("CAT");
		// CATSOLF15CLK under CAT is stored as cat-15-1.
		r.eventForNonButtonClick(this, "CATSOLF15CLK", -1, -1);
		r.eventForRootNode("INDEX");
		// SBJ1CLK under INDEX is stored as index-7-1; with ids 4 and 6 it also counts a click for
		// topic 4 and for template 6, while -1 ids add neither.
		r.eventForNonButtonClick(this, "SBJ1CLK", 4, 6);
		r.eventForRootNode("INDEX");
		r.eventForNonButtonClick(this, "SBJ1CLK", -1, -1);

		// Both SBJ1CLK clicks share one path row, giving count 2.
		awaitRows(list("cat-15-1|1", "index-7-1|2"), "path", "path", "count");
		awaitRows(list("4|1|0"), "topic", "topic_id", "click_count", "download_count");
		awaitRows(list("6|1"), "temp_click", "tmpl_id", "click_count");
	}

	@Test
	public void downloadClickTakesTheTriggerPathOfItsPlace() {
		RecorderManger r = RecorderManger.self();
		r.eventForRootNode("RANK");
		// RPC, then RHOT, then RPC under RANK yields rank-1-2, which the download copies onto the
		// game data and stores along with its topic.
		r.eventForActivityLifecycle(this, "RPC");
		r.eventForActivityLifecycle(this, "RHOT");
		r.eventForActivityLifecycle(this, "RPC");
		StatisticsGameData s = new StatisticsGameData();
		s.setmGameId(11);
		s.setmTopicID(3);
		r.eventForDownload(this, s);

		assertEquals("rank-1-2", s.getmTriggerPath());
		awaitRows(list("11|0|rank-1-2|3"), "download_info", "mGameId", "mPreState", "mTriggerPath", "mTopicId");
		// The download also counts one download, and no click, for topic 3.
		awaitRows(list("3|0|1"), "topic", "topic_id", "click_count", "download_count");
	}
}
