/*
 * Robolectric tests that drive the home page through StartTest's launch, homePage and loaded
 * helpers against the ServerTest server, then check its rows, cache, taps, statistics codes,
 * downloads, push dot, must-have dialog and retry. Each test calls launch, then homePage on that
 * screen, then loaded before reading rows. StartTest.page, which homePage sets, is the state
 * comeBack uses between taps. Rows are rebuilt from the adapter on every read, so a view is
 * fetched again after anything changes.
 */
package cn.lt.game.ui.app.index;

import static cn.lt.game.statistics.StatisticsTest.rows;
import static cn.lt.game.ui.app.index.StartTest.homePage;
import static cn.lt.game.ui.app.index.StartTest.launch;
import static cn.lt.game.ui.app.index.StartTest.loaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.cache.CacheUtil;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.beans.IndexTopicData;
import cn.lt.game.ui.app.specialtopic.Special_TopicActivity;
import cn.lt.game.ui.app.specialtopic.Special_Topic_DetailsActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class HomeTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Asks the adapter for the row at a position with no view to reuse; the ListView serves only
	 * as parent, so each call yields a view bound to the adapter's current data.
	 */
	private static View row(IndexActivity index, int position) {
		ListView list = new ListView(index);
		return index.listAdapter.getView(position, null, list);
	}

	/**
	 * Takes the next intent the shadow application recorded; each call consumes one, and null
	 * means none is left.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Back on the home page, as after returning from a screen it opened. */
	private static void comeBack() {
		// Works on the controller the latest homePage call stored, so it must come after homePage.
		StartTest.page.pause().resume();
	}

	@Test
	public void homePageComesFromTheServerAndFromTheCacheAtTheNextStart() {
		IndexActivity first = loaded(homePage(launch()));
		// 13 rows: three leading rows, then positions 3 to 12 hold three custom topics, each a
		// topic row followed by its games (3 + 4 + 3 = 10).
		assertEquals(1 + 2 + (1 + 2) + (1 + 3) + (1 + 2), first.listAdapter.getCount());
		List<String> custom = new ArrayList<>(); // the three custom topics (list1-list3), each with its games
		// A topic row has bigImageIv, whose view_data tag carries the topic; a game row has no
		// such view, so its nameTv text is taken.
		for (int i = 3; i < 13; i++) {
			View topic = row(first, i).findViewById(R.id.bigImageIv);
			custom.add(topic != null ? ((IndexTopicData) topic.getTag(R.id.view_data)).getTitle()
					: ((TextView) row(first, i).findViewById(R.id.nameTv)).getText().toString());
		}
		assertEquals(Arrays.asList("休闲时光", "开心消消乐园", "三国志战棋", "策略大师", "星空赛车", "星河战记", "水果连连看",
				"极速狂飙", "星际远征", "三国群英"), custom);
		// The cache key is the hash code of "/homepage", so the page the first load saved must be
		// there.
		assertNotNull(CacheUtil.read("/homepage".hashCode(), app));
		ViewGroup banners = first.findViewById(R.id.hv_index);
		assertEquals(2, banners.getChildCount());
		ViewGroup hot = (ViewGroup) row(first, 1).findViewById(R.id.llt_root_subject_all_game);
		assertEquals(3, hot.getChildCount());

		// No loaded here: 13 rows right after start means they came from the cache, not from the
		// server.
		IndexActivity cached = homePage(launch());
		assertEquals(13, cached.listAdapter.getCount());
		// With the server stopped, the next start must still show all 13 cached rows.
		server.stop();
		IndexActivity offline = homePage(launch());
		assertEquals(13, offline.listAdapter.getCount());
		// Gives a failing request half a second, then requires that the network state view stayed
		// hidden over the cached rows.
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
		assertEquals(View.GONE, offline.findViewById(R.id.rank_netwrolStateView).getVisibility());
	}

	@Test
	public void tapsOpenTheirScreensAndRecordTheirCodes() {
		IndexActivity index = loaded(homePage(launch()));
		row(index, 0).performClick();
		Intent game = nextStarted();
		assertEquals(GameDetailHomeActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("id", 0));
		assertEquals("cn.lt.demo.star", game.getStringExtra("package"));
		assertEquals(101, game.getIntExtra("forum_id", 0));

		// Resumes the page before each tap, as when coming back from the screen the previous tap
		// opened.
		comeBack();
		row(index, 1).findViewById(R.id.bigLogoIv).performClick();
		Intent topic = nextStarted();
		assertEquals(Special_Topic_DetailsActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getBundleExtra("imgUrl").getString("id"));

		comeBack();
		ViewGroup news = (ViewGroup) row(index, 2).findViewById(R.id.llt_root_subject_all_game);
		news.getChildAt(0).findViewById(R.id.logoIv).performClick();
		Intent newGame = nextStarted();
		assertEquals(GameDetailHomeActivity.class.getName(), newGame.getComponent().getClassName());
		assertEquals(5, newGame.getIntExtra("id", 0));

		comeBack();
		ViewGroup entries = index.findViewById(R.id.llt_root_item_index_entry);
		entries.getChildAt(0).performClick();
		assertEquals(Special_TopicActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The third entry has no screen behind it, so it only shows a toast and records no code.
		entries.getChildAt(2).performClick();
		assertEquals("要跳转的页面不存在！", ShadowToast.getTextOfLatestToast());

		// Waits for the four taps that opened screens to be recorded; compared as a list, so in
		// tap order.
		waitFor(() -> rows("path", "path").size() == 4);
		assertEquals(Arrays.asList("index-1-1", "index-3-1", "index-5-1", "topic-1-1"), rows("path", "path"));
	}

	@Test
	public void eachCustomTopicRecordsTheCodesOfItsOwnBlock() {
		IndexActivity index = loaded(homePage(launch()));
		row(index, 6).findViewById(R.id.bigImageIv).performClick(); // list2's topic
		comeBack();
		row(index, 8).performClick(); // list2's second game
		comeBack();
		row(index, 12).performClick(); // list3's second game
		waitFor(() -> rows("path", "path").size() == 3);
		// Compared as sets, so only the codes are checked, not the order they were recorded in.
		assertEquals(new HashSet<>(Arrays.asList("index-9-1", "index-10-1", "index-12-1")), new HashSet<>(rows("path", "path")));
	}

	@Test
	public void aRowsButtonDownloadsPausesAndResumesItsGame() throws Exception {
		// Slows each apk chunk by 60 ms so the download is still running when the button is
		// clicked again.
		server.apkChunkDelayMillis = 60;
		IndexActivity index = loaded(homePage(launch()));
		row(index, 0).findViewById(R.id.grid_item_button).performClick();
		runQueuedDownload();
		File file = new File(app.getFilesDir(), "downloads/1.apk");
		// Waits for the first bytes, so the pause below falls in the middle of the file.
		waitFor(() -> file.length() > 0);

		row(index, 0).findViewById(R.id.grid_item_button).performClick();
		assertEquals(State.PAUSED, DownloadRecords.findById(1).getState());
		// Joins the download-1 thread so the file length no longer grows before comparing it to
		// the full apk.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("download-1")) {
				thread.join();
			}
		}
		assertTrue(file.length() < server.apk(1).length);

		// With no delay the third click resumes; the button reaching the install text and the file
		// matching the apk byte for byte show the download completed after the pause.
		server.apkChunkDelayMillis = 0;
		row(index, 0).findViewById(R.id.grid_item_button).performClick();
		runQueuedDownload();
		waitFor(() -> "安装".equals(((Button) row(index, 0).findViewById(R.id.grid_item_button)).getText().toString()));
		assertArrayEquals(server.apk(1), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aPushedNewVersionShowsTheDotAndTheTitleButtonClearsIt() {
		// Sent before the main screen exists; idling the main looper delivers the broadcast so the
		// dot shows at start.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra("content", "2##新版本##" + server.url() + "/client/latest.apk"));
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivity home = launch();
		IndexActivity index = homePage(home);
		View dot = index.findViewById(R.id.tv_titleBar_redPoint);
		assertEquals(View.VISIBLE, dot.getVisibility());

		// The title button opens the sliding menu and hides the dot; a second click closes the
		// menu.
		index.findViewById(R.id.ib_lt_searchlist).performClick();
		assertTrue(home.getSlidingMenu().isOpened());
		assertEquals(View.GONE, dot.getVisibility());
		index.findViewById(R.id.ib_lt_searchlist).performClick();
		assertFalse(home.getSlidingMenu().isOpened());
	}

	@Test
	public void mustHaveGamesAreFetchedOnceShownAndDownloadable() {
		HomeActivity home = launch();
		homePage(home);
		// The must-have dialog shows on its own after the home page opens; its list holds three
		// games.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView games = dialog.findViewById(R.id.requisite_list);
		assertEquals(3, games.getAdapter().getCount());
		games.getAdapter().getView(0, null, games).findViewById(R.id.item_download).performClick();
		runQueuedDownload();

		homePage(launch());
		// After a second start the server log shows one request for /requisite, so the list is not
		// fetched again.
		long asked = server.log().stream().filter(line -> line.startsWith("GET /requisite")).count();
		assertEquals(1, asked);
	}

	@Test
	public void unreachableAtFirstStartShowsTheErrorAndRetryLoads() {
		// Port 1 makes the first load fail; the host is set back before the retry click, and
		// loaded then waits for rows.
		System.setProperty("SERVER_HOST", "http://localhost:1");
		IndexActivity index = homePage(launch());
		View state = index.findViewById(R.id.rank_netwrolStateView);
		waitFor(() -> state.getVisibility() == View.VISIBLE);
		System.setProperty("SERVER_HOST", server.url());
		index.findViewById(R.id.net_state_error_layout).performClick();
		loaded(index);
		assertEquals(View.GONE, state.getVisibility());
	}
}
