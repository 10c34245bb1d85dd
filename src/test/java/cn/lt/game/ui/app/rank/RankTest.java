/*
 * Checks the ranking tab of the main screen against the stub server: each of its four pager pages
 * must show the same game ids, in the same order, that the server's /rank endpoint returns for
 * that page's type. Helpers switch the home tab host to the rank tab and reach each page's
 * fragment through the pager adapter. They read ids out of the pull-to-refresh list, skipping its
 * header and footer rows. Further tests cover the retry tap once the server is back, the home
 * page's more buttons, path recording, and refreshAndAdvance cycling through the pages.
 */
package cn.lt.game.ui.app.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.model.GameLists;
import cn.lt.game.model.RankModel;
import cn.lt.game.statistics.recorder.PathRecorder;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.StartTest;

public class RankTest extends ServerTest {

	/**
	 * Indexed like the pager: page 0 is "pc", 1 "online", 2 "hot", 3 "new". The tests use these
	 * positions directly, so reordering the array breaks them.
	 */
	private static final String[] TYPES = { "pc", "online", "hot", "new" };

	private final Application app = RuntimeEnvironment.getApplication();

	/** The rank tab inside the main screen, as the tab host starts it. */
	static RankActivity rankTab(HomeActivity home) {
		// Checking the radio button is what switches the tab host, so the tag assertion confirms
		// the switch before the tab's activity is looked up.
		HomeActivity.tabGroup.check(R.id.home_tab_rank);
		assertEquals("RANK_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
		return StartTest.currentTab(home, RankActivity.class).get();
	}

	private static ViewPager pager(RankActivity rank) {
		return rank.findViewById(R.id.pager);
	}

	private static RankFragment page(RankActivity rank, int i) {
		return (RankFragment) ((RankPagerAdapter) pager(rank).getAdapter()).getItem(i);
	}

	private static List<Integer> shownIds(RankFragment page) {
		ListView list = page.getListView().getRefreshableView();
		List<Integer> ids = new ArrayList<>();
		// Only the rows between headers and footers are games. With 1 header, 10 games and 1
		// footer the adapter count is 12, and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			ids.add(((GameLists) list.getAdapter().getItem(i)).id);
		}
		return ids;
	}

	private List<Integer> serverIds(String type) throws Exception {
		// Reads the same endpoint the app calls and parses it with Gson into the app's own model,
		// so the expected order comes from the server and not from a copy kept in the test.
		try (InputStreamReader in = new InputStreamReader(new URL(server.url() + "/rank?type=" + type).openStream(), "UTF-8")) {
			List<Integer> ids = new ArrayList<>();
			for (GameLists game : new Gson().fromJson(in, RankModel.class).data.lists) {
				ids.add(game.id);
			}
			return ids;
		}
	}

	@Test
	public void eachPageListsItsRankingWhoseRowsOpenAndDownload() throws Exception {
		RankActivity rank = rankTab(StartTest.launch());
		for (int i = 0; i < TYPES.length; i++) {
			RankFragment page = page(rank, i);
			// The list exists only after the fragment's view has been created, hence the null
			// check before ids are read.
			waitFor(() -> page.getListView() != null && !shownIds(page).isEmpty());
			assertEquals(TYPES[i], serverIds(TYPES[i]), shownIds(page));
		}
		ListView hot = page(rank, 2).getListView().getRefreshableView();
		// Position getHeaderViewsCount is the first game row, and tapping it must open the detail
		// screen with that game's id.
		hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(GameDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals((int) serverIds("hot").get(0), detail.getIntExtra("id", 0));
		// Builds the first game row afresh and taps its download button, then lets
		// runQueuedDownload drive the queued download.
		hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot).findViewById(R.id.item_download).performClick();
		runQueuedDownload();
	}

	@Test
	public void aPageLoadsByTheRetryTapOnceTheServerIsBack() throws Exception {
		// The port is kept so the replacement server can listen where the app already points.
		int port = java.net.URI.create(server.url()).getPort();
		server.stop();
		RankFragment page = page(rankTab(StartTest.launch()), 0);
		// With the server stopped, the first page ends on its error layout, which also acts as the
		// retry button.
		waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.net_state_error_layout).isShown());

		server = new cn.lt.game.stubserver.StubServer(port);
		page.getView().findViewById(R.id.net_state_error_layout).performClick();
		waitFor(() -> !shownIds(page).isEmpty());
		assertEquals(serverIds("pc"), shownIds(page));
		// After a successful retry the rank_state view must be hidden again.
		assertEquals(View.GONE, page.getView().findViewById(R.id.rank_state).getVisibility());
	}

	@Test
	public void homeMoreButtonsOpenTheHotAndNewPages() {
		HomeActivity home = StartTest.launch();
		cn.lt.game.ui.app.index.IndexActivity index = StartTest.currentTab(home, cn.lt.game.ui.app.index.IndexActivity.class).get();
		StartTest.homeRow(index, 1).findViewById(R.id.moreIb).performClick();
		assertEquals("RANK_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
		// Home row 1's more button lands on pager page 2 (hot), and row 2's lands on page 3 (new),
		// matching TYPES.
		assertEquals(2, pager(StartTest.currentTab(home, RankActivity.class).get()).getCurrentItem());

		// Goes back to the main tab first, since the rows belong to the index tab.
		HomeActivity.tabGroup.check(R.id.home_tab_main);
		StartTest.homeRow(index, 2).findViewById(R.id.moreIb).performClick();
		assertEquals(3, pager(StartTest.currentTab(home, RankActivity.class).get()).getCurrentItem());
	}

	@Test
	public void pagesRecordRefreshAndAdvance() {
		RankActivity rank = rankTab(StartTest.launch());
		assertEquals("RANKRPC", PathRecorder.self().getCurrentWay(""));
		pager(rank).setCurrentItem(2);
		assertTrue(PathRecorder.self().getCurrentWay(""), PathRecorder.self().getCurrentWay("").endsWith("RHOT"));

		RankFragment hot = page(rank, 2);
		waitFor(() -> hot.getListView() != null && !shownIds(hot).isEmpty());
		hot.onPullDownToRefresh(hot.getListView());
		// Two /rank requests for hot are expected: the initial load and the pull-down refresh.
		waitFor(() -> server.log().stream().filter(l -> l.startsWith("GET /rank") && l.contains("type=hot")).count() == 2);

		// Each call moves one page on, and from the last page (3) it wraps around to 0.
		rank.refreshAndAdvance();
		assertEquals(3, pager(rank).getCurrentItem());
		rank.refreshAndAdvance();
		assertEquals(0, pager(rank).getCurrentItem());
	}
}
