/*
 * Tests the category tab end to end against the test server inherited from ServerTest. Each test
 * reaches the tab through the real home screen, or builds CategoryActivity directly for offline
 * and failed starts. Helpers read the tab's pull-to-refresh list, the result screen's adapter and
 * the application's queue of started activities, so a tap can be followed to the Intent it
 * produced and that screen then built from the Intent. Some tests change shared state: the
 * connectivity shadow, or the SERVER_HOST system property, which the failing start puts back to
 * server.url() before it retries.
 */
package cn.lt.game.ui.app.category;

import static cn.lt.game.statistics.StatisticsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.model.CategoryModel;
import cn.lt.game.model.GameLists;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.StartTest;

public class CategoryTest extends ServerTest {

	/**
	 * Robolectric's application; its shadow records activities started from every screen, which
	 * nextStarted reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The category tab inside the main screen, loaded. */
	private CategoryActivity categoryTab() {
		// Checking the category radio button is what switches the tab host, and the tag assertion
		// confirms the switch before the tab's activity is fetched.
		HomeActivity home = StartTest.launch();
		HomeActivity.tabGroup.check(R.id.home_tab_category);
		assertEquals("CATEGORY_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
		CategoryActivity tab = StartTest.currentTab(home, CategoryActivity.class).get();
		// The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter's count excludes headers, and a count above zero means the first category answer
		// has been bound.
		waitFor(() -> ((android.widget.HeaderViewListAdapter) rowsOf(tab)).getWrappedAdapter().getCount() > 0);
		return tab;
	}

	/**
	 * The adapter of the inner ListView, headers included, so positions passed to it must skip
	 * getHeaderViewsCount() rows.
	 */
	private static ListAdapter rowsOf(CategoryActivity tab) {
		return tab.refreshListView.getRefreshableView().getAdapter();
	}

	/**
	 * Removes and returns the oldest started Intent not yet read, so each call consumes one; it
	 * gives null when none is queued.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The result screen has no adapter until its first answer arrives, so this reports 0 instead
	 * of throwing while a test waits.
	 */
	private static int count(Category_Item_ResultActivity games) {
		return games.resultAdapter == null ? 0 : games.resultAdapter.getCount();
	}

	/**
	 * Copies the adapter's items in position order, so index 1 is the second game shown.
	 */
	private static List<GameLists> items(Category_Item_ResultActivity games) {
		List<GameLists> items = new ArrayList<>();
		for (int i = 0; i < count(games); i++) {
			items.add((GameLists) games.resultAdapter.getItem(i));
		}
		return items;
	}

	@Test
	public void tabShowsTheHotTilesAndCategoriesRefreshesAndFailsOffline() {
		CategoryActivity tab = categoryTab();
		ListView list = tab.refreshListView.getRefreshableView();
		assertEquals(4, ((android.widget.HeaderViewListAdapter) rowsOf(tab)).getWrappedAdapter().getCount());
		View tile = tab.findViewById(R.id.hot_category_item1);
		assertTrue(text(tile, R.id.hot_category_item1_tv).length() > 0);
		// The first hot tile's background is a GradientDrawable whose colour must equal this exact
		// ARGB value.
		assertEquals(0xfff26d66, ((GradientDrawable) tile.getBackground()).getColor().getDefaultColor());
		// Position getHeaderViewsCount() is the first row after the headers, which is the first
		// category.
		View row = rowsOf(tab).getView(list.getHeaderViewsCount(), null, list);
		assertEquals("休闲", text(row, R.id.category_title));
		assertEquals(3, ((ViewGroup) row.findViewById(R.id.category_tags)).getChildCount());

		tab.onRefresh(tab.refreshListView);
		// Two matching log lines mean one request from the first load and one from onRefresh.
		waitFor(() -> server.log().stream().filter(l -> l.startsWith("GET /cats {}")).count() == 2);

		// With no active network the next screen sees no connection at start, so it shows the
		// try-again view and a toast instead of loading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CategoryActivity offline = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.network_fail_tryAgain).getVisibility());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The number of category rows, headers excluded; it is 4 once an answer is bound.
	 */
	private static int categories(CategoryActivity tab) {
		return ((android.widget.HeaderViewListAdapter) rowsOf(tab)).getWrappedAdapter().getCount();
	}

	@Test
	public void anOfflineOrFailedStartLoadsByRefreshOrTheErrorTap() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Both screens start offline; the network is restored before either retries, so the
		// refresh path and the try-again path must each load on their own.
		shadowOf(cm).setActiveNetworkInfo(null);
		CategoryActivity refreshed = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		CategoryActivity retried = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		shadowOf(cm).setActiveNetworkInfo(online);
		refreshed.onRefresh(refreshed.refreshListView);
		retried.findViewById(R.id.network_fail_tryAgain).performClick();
		waitFor(() -> categories(refreshed) == 4 && categories(retried) == 4);

		// Here the network is reported as up, so the request is made and fails, and the test waits
		// for the error layout rather than the offline view.
		System.setProperty("SERVER_HOST", "http://localhost:1"); // the server is down
		CategoryActivity failed = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		View error = failed.findViewById(R.id.net_state_error_layout);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		// The property is restored before the tap, because the retry succeeds only if it reaches
		// the test server.
		System.setProperty("SERVER_HOST", server.url());
		error.performClick();
		waitFor(() -> categories(failed) == 4);
		assertEquals(View.GONE, failed.findViewById(R.id.game_detail_netWrokStateView).getVisibility());
	}

	@Test
	public void hotTileRecordsItsCodeAndOpensItsGames() {
		CategoryActivity tab = categoryTab();
		// The tile's model travels as a Serializable extra under "CIRAID", and its id is used
		// below to match the games request.
		tab.findViewById(R.id.hot_category_item1).performClick();
		Intent hot = nextStarted();
		CategoryModel.CateoryHot tile = (CategoryModel.CateoryHot) hot.getSerializableExtra("CIRAID");
		assertEquals(CategoryHotCatsActivity.class.getName(), hot.getComponent().getClassName());
		// The tap also records a statistics row whose path is "cat-14-1".
		waitFor(() -> rows("path", "path").contains("cat-14-1"));

		CategoryHotCatsActivity games = Robolectric.buildActivity(CategoryHotCatsActivity.class, hot).setup().get();
		ListView list = games.findViewById(R.id.category_hot_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Query parameters may be logged in either order, so both orders are accepted.
		assertTrue(server.log().contains("GET /cats/" + tile.id + "/games {sort=hot, page=1}")
				|| server.log().contains("GET /cats/" + tile.id + "/games {page=1, sort=hot}"));
	}

	@Test
	public void categoryGamesSortFilterPageAndOpen() {
		CategoryActivity tab = categoryTab();
		ListView list = tab.refreshListView.getRefreshableView();
		// Tapping the first category row starts Category_Item_ResultActivity, which is built from
		// that captured Intent.
		rowsOf(tab).getView(list.getHeaderViewsCount(), null, list).performClick();
		Category_Item_ResultActivity games = Robolectric.buildActivity(Category_Item_ResultActivity.class, nextStarted())
				.setup().get();
		waitFor(() -> count(games) == 10);
		assertEquals(7, items(games).get(1).id);

		games.findViewById(R.id.tv_hot).performClick();
		// Waiting for requesting to be false as well as for ten rows ensures the hot answer has
		// replaced the list, not merely that the old page is still showing.
		waitFor(() -> "hot".equals(games.sortType) && count(games) == 10 && !games.requesting);
		List<GameLists> hot = items(games);
		// Downloads must not increase down the list, for example 900, 800, 800, 500.
		for (int i = 1; i < hot.size(); i++) {
			assertTrue(Integer.parseInt(hot.get(i - 1).download_display) >= Integer.parseInt(hot.get(i).download_display));
		}

		games.findViewById(R.id.tv_0).performClick();
		// tv_0 filters by tag without changing sortType; the log must show tag_id=11 sent for
		// category 1.
		waitFor(() -> "all".equals(games.sortType) && !games.requesting && count(games) > 0);
		assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GET /cats/1/games") && l.contains("tag_id=11")));
		games.findViewById(R.id.tv_2).performClick(); // fewer than ten games: no more pages
		waitFor(() -> "all".equals(games.sortType) && !games.requesting && count(games) > 0 && count(games) < 10);

		games.findViewById(R.id.tv_all).performClick();
		waitFor(() -> !games.requesting && count(games) == 10);
		View footer = games.findViewById(R.id.xlistview_footer);
		// Letting the main looper run 100 ms of delayed work before each footer tap lets the
		// footer act on the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		footer.performClick();
		// Each footer tap appends a page: 10 rows become 20, then more than 20. A last page
		// shorter than ten hides the footer.
		waitFor(() -> count(games) == 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		footer.performClick();
		waitFor(() -> count(games) > 20);
		assertEquals(View.GONE, footer.getVisibility());

		ListView rows = games.findViewById(R.id.stdlistview);
		// List position 3 must open the adapter's item 1, so two positions come before the items.
		rows.performItemClick(null, 3, 0);
		Intent detail = nextStarted();
		assertEquals(GameDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(items(games).get(1).id, detail.getIntExtra("id", 0));
		// Taps a row's download button, then runs the download it queued.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.item_download).performClick();
		runQueuedDownload();
	}
}
