/*
 * Tests the game activity list screen, opened as the home page's "YM-HD" entry starts it: paging
 * by pull up, reloading by pull down, dropping an answer that arrives too late, the empty and
 * offline states, click statistics, and the two strategy screens. entry resolves the screen class
 * through PageMap, so the same mapping the home page uses is exercised. rows counts only data
 * rows, so headers and footers never affect the numbers asserted.
 */
package cn.lt.game.ui.app.gameactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.model.PageMap;
import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.manger.StatManger;

public class ActivityListTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A screen as its home-page entry starts it. */
	private <T extends Activity> T entry(String page, Intent extras) {
		@SuppressWarnings("unchecked")
		Class<T> screen = (Class<T>) PageMap.instance().getPageDetail(page).activityClass;
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtras(extras)).setup().get();
	}

	/**
	 * A count of 0 before the first answer binds an adapter; after that, the adapter count minus
	 * header and footer views.
	 */
	private static int rows(GameActiveActivtiy activity) {
		ListView list = activity.listView.getRefreshableView();
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listPagesReloadsAndShowsItsStates() {
		GameActiveActivtiy activity = entry("YM-HD", new Intent());
		waitFor(() -> rows(activity) == 10);
		ListView list = activity.listView.getRefreshableView();
		List<ImageView> images = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			// getView builds each of the ten row views so that the test can wait for every row's
			// image to load.
			images.add(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.active_image));
		}
		waitFor(() -> images.stream().allMatch(image -> image.getDrawable() != null)); // each activity's image
		// Pull up appends page 2: 10 rows become 12, so page 2 holds two activities.
		activity.onPullUpToRefresh(activity.listView);
		waitFor(() -> rows(activity) == 12);
		assertTrue(server.log().contains("GET /activity {page=2}"));
		// Pull down reloads page 1 and replaces the list, so it returns to 10 rows.
		activity.onPullDownToRefresh(activity.listView);
		waitFor(() -> rows(activity) == 10);
		CountDownLatch hold = new CountDownLatch(1); // three of the four request threads wait: answers come as asked
		try {
			for (int i = 0; i < 3; i++) {
				ThreadPoolManager.getInstance().addTask(() -> { try { hold.await(); } catch (InterruptedException e) { } });
			}
			// Page 2 is requested first, then the pull down fails; page 2's answer arrives
			// afterwards and must not be appended.
			activity.onPullUpToRefresh(activity.listView);
			System.setProperty("SERVER_HOST", "http://localhost:1"); // the server is down for the pull down
			activity.onPullDownToRefresh(activity.listView);
			waitFor(activity.netStateView::isShown);
			assertEquals(10, rows(activity)); // page 2, answered after the pull down, is dropped
			System.setProperty("SERVER_HOST", server.url());
			// Both requests are kept in the order asked, so page 1 is followed by page 2 for 12
			// rows.
			activity.onPullDownToRefresh(activity.listView);
			activity.onPullUpToRefresh(activity.listView); // before page 1 is answered
			waitFor(() -> rows(activity) == 12);
		} finally {
			// The latch is released even when an assertion fails, so the blocked pool tasks end.
			hold.countDown();
		}

		// With the server's list empty, a new screen shows the no-data text instead of rows.
		server.removeList("activities");
		GameActiveActivtiy empty = entry("YM-HD", new Intent());
		waitFor(() -> empty.findViewById(R.id.no_data_text).isShown());
		assertEquals("还没有活动，敬请期待", ((TextView) empty.findViewById(R.id.no_data_text)).getText().toString());
	}

	@Test
	public void offlineShowsTheFailureAndRetryShowsTheList() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		GameActiveActivtiy activity = entry("YM-HD", new Intent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.network_fail_tryAgain).getVisibility());
		assertEquals(View.GONE, activity.listView.getVisibility());

		// A connected Wi-Fi NetworkInfo makes the retry tap see a network and request again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.findViewById(R.id.net_state_error_layout).performClick();
		waitFor(() -> rows(activity) == 10);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
	}

	@Test
	public void aTappedActivityIsReportedToActivityClick() {
		GameActiveActivtiy activity = entry("YM-HD", new Intent());
		waitFor(() -> rows(activity) == 10);
		ListView list = activity.listView.getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		// The tap first stores a row in the local statistics table; report then sends it, and the
		// log must carry activity_id 101 as the first entry.
		waitFor(() -> !cn.lt.game.statistics.StatisticsTest.rows("game_active_click", "column_active_id").isEmpty());
		StatManger.self().report();
		waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("GET /activity/click {param={\"data\":[{\"activity_id\":101,")));
	}

	@Test
	public void strategyScreensShowTheGameTheirIntentNames() {
		for (String page : new String[] { "YM-GL", "YM-GLXQ" }) {
			// Both strategy pages are given id 3 and must show that game's name.
			Activity strategy = entry(page, new Intent().putExtra("id", 3));
			waitFor(() -> "星空赛车".equals(((TextView) strategy.findViewById(R.id.game_name)).getText().toString()));
		}
	}
}
