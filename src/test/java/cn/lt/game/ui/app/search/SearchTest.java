/*
 * Exercises the search screen against the stub server. Typing shows live suggestions: the first
 * match becomes a header card with its size and download count, and the other matches fill the
 * suggestion list. Full searches swap the content fragment between the start page, the results
 * page and the no-data page. Other tests cover the saved history and its confirmed clearing,
 * hot-word tags, and the title bars that open the screen. open() starts the screen the way the app
 * does, by capturing the intent ActivityLauncher sends from a throwaway activity and building the
 * search activity from it. page() reads whichever fragment currently fills fl_content.
 */
package cn.lt.game.ui.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.view.TitleView;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.specialtopic.STATitleBarView;
import cn.lt.game.ui.app.specialtopic.STA_TitleBarView;

public class SearchTest extends ServerTest {

	/** The search screen as a title bar starts it. */
	private SearchActivity_main open() {
		// This bare activity only serves as the caller whose started intent is captured.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.start(from, SearchActivity_main.class);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity_main.class, intent).setup().get();
	}

	private static Fragment page(SearchActivity_main activity) {
		waitFor(() -> true);
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	/** Waits for the results page of the keyword, and its list of found games. */
	private static ListView results(SearchActivity_main activity, String keyword) {
		// Both checks are needed, because an earlier results page for another keyword would
		// otherwise satisfy the wait.
		waitFor(() -> page(activity) instanceof SearchResultFragment
				&& keyword.equals(page(activity).getArguments().getString("keyWord")));
		ListView list = (ListView) page(activity).getView().findViewById(R.id.search_result_list);
		// The list is attached before its data arrives, so the row count is awaited separately.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static View headerCard(SearchActivity_main activity) {
		// The card is the third ancestor of the install button, so a change in the nesting of the
		// header layout breaks this lookup.
		return (View) activity.installButton.getParent().getParent().getParent();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static java.util.List<String> suggestions(SearchActivity_main activity) {
		java.util.List<String> rows = new java.util.ArrayList<>();
		// Reads the suggestion adapter itself rather than the list view, so header rows are not
		// counted.
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			rows.add((String) activity.adapter.getItem(i));
		}
		return rows;
	}

	private static void type(SearchActivity_main activity, String text) {
		// Clicks first, as a user focusing the box would, then sets the text that triggers the
		// suggestion query.
		activity.searchInput.performClick();
		activity.searchInput.setText(text);
	}

	@Test
	public void typingShowsTheFirstMatchAsACardAndTheOthersAsSuggestions() {
		SearchActivity_main activity = open();
		type(activity, "星");
		// Two header views are taken as the sign that the card for the first match has been added.
		waitFor(() -> activity.listView.getHeaderViewsCount() == 2);
		View card = headerCard(activity);
		assertEquals("星际远征", text(card, R.id.game_name));
		// The size is the byte count divided by 1024 twice, shown with two decimals and a
		// separator. For example, 1,258,291 bytes gives "1.20M | ".
		assertEquals(String.format("%.2fM | ", server.apk(1).length / 1024f / 1024f), text(card, R.id.pkg_size));
		assertEquals("总下载：1.2万", text(card, R.id.down_cnt));
		assertEquals(Arrays.asList("星空赛车", "星河战记"), suggestions(activity));
		assertTrue(server.log().contains("GET /games/query {keyword=星}"));

		((View) activity.installButton.getParent().getParent()).performClick();
		runQueuedDownload();
		waitFor(() -> "安装".equals(activity.installBtnName.getText().toString()));

		// A keyword with no match removes the card again and leaves no headers.
		activity.searchInput.setText("没有这个游戏");
		waitFor(() -> activity.listView.getHeaderViewsCount() == 0);
	}

	@Test
	public void aLongKeywordIsCutAndAnEmptySizeShowsAsZero() {
		SearchActivity_main activity = open();
		activity.searchInput.performClick();
		// Fifty characters go in and forty-nine are kept, so the chosen keyword is cut to one
		// character less than the input.
		activity.onKeywordChosen("星".repeat(50));
		assertEquals("星".repeat(49), activity.searchInput.getText().toString());

		// Feeds a raw response whose size is an empty string, which must render as zero rather
		// than fail.
		activity.handleSearchResult("{\"data\":[{\"id\":1,\"title\":\"星际远征\",\"size\":\"\"}]}");
		assertEquals("0.00M | ", text(headerCard(activity), R.id.pkg_size));
	}

	@Test
	public void aClosedSearchNoLongerHearsDownloads() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.start(from, SearchActivity_main.class);
		ActivityController<SearchActivity_main> screen = Robolectric.buildActivity(SearchActivity_main.class,
				shadowOf(from).getNextStartedActivity()).setup();
		SearchActivity_main activity = screen.get();
		type(activity, "星");
		waitFor(() -> activity.listView.getHeaderViewsCount() == 2);
		// Destroying the screen must detach it from download events, so a download started
		// afterwards, with the main looper run, leaves the label at its initial text.
		screen.pause().stop().destroy();
		DownloadRecords.startDownload(activity, activity.gameDetail);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载", activity.installBtnName.getText().toString());
	}

	@Test
	public void searchShowsTheResultsAndSavesTheKeywordButNotWhenEmpty() {
		SearchActivity_main activity = open();
		// An empty box only raises a toast: no results page appears and the start page stays.
		activity.findViewById(R.id.ib_search).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertTrue(page(activity) instanceof AdvertisementFragment);

		activity.searchInput.setText("星");
		// The keyboard's search action must behave like the search button.
		activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = results(activity, "星");
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("星空赛车", text(first, R.id.item_name));
		assertEquals("下载", text(first, R.id.item_download));
		// The stored history is oldest first, while the suggestion list shown at open reverses it.
		assertEquals(Arrays.asList("星"), SearchHistoryStore.getInstance(activity).getHistory());

		activity.searchInput.setText("三国");
		activity.findViewById(R.id.ib_search).performClick();
		assertEquals(2, results(activity, "三国").getAdapter().getCount());
		assertEquals(Arrays.asList("星", "三国"), SearchHistoryStore.getInstance(activity).getHistory());
	}

	@Test
	public void aSearchWithoutResultsShowsTheNoDataPage() {
		SearchActivity_main activity = open();
		activity.searchInput.setText("没有这个游戏");
		activity.findViewById(R.id.ib_search).performClick();
		waitFor(() -> page(activity) instanceof SearchNoDataFragment);
	}

	@Test
	public void aFailedSearchShowsTheErrorAndItsTapSearchesAgain() {
		SearchActivity_main activity = open();
		System.setProperty("SERVER_HOST", "http://localhost:1"); // the server is down
		activity.searchInput.setText("三国");
		activity.findViewById(R.id.ib_search).performClick();
		waitFor(() -> page(activity) instanceof SearchResultFragment
				&& page(activity).getView().findViewById(R.id.net_state_error_layout).getVisibility() == View.VISIBLE);
		// The real server address has to be restored before the retry tap, or the retry fails the
		// same way.
		System.setProperty("SERVER_HOST", server.url());
		page(activity).getView().findViewById(R.id.net_state_error_layout).performClick();
		assertEquals(2, results(activity, "三国").getAdapter().getCount());
	}

	@Test
	public void historyShowsNewestFirstSearchesAndIsClearedOnlyWhenConfirmed() {
		// The keywords are saved before open, so the history list is already filled when the box
		// is clicked.
		SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication()).saveKeyword("星");
		SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication()).saveKeyword("三国");
		SearchActivity_main activity = open();
		activity.searchInput.performClick();
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		// Newest first, because "三国" was saved last.
		assertEquals(Arrays.asList("三国", "星"), suggestions(activity));

		// Two history rows follow the headers, so the row after them is the clear-history footer.
		int footer = activity.listView.getHeaderViewsCount() + 2;
		activity.listView.performItemClick(null, footer, 0);
		// Declining the dialog must leave both keywords stored.
		activity.confirmDialog.findViewById(R.id.dialog_negative).performClick();
		assertEquals(2, SearchHistoryStore.getInstance(activity).getHistory().size());

		// Header count + 1 is the second history row, the older keyword, and tapping it runs a
		// search for that keyword.
		activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount() + 1, 0);
		results(activity, "星");
		waitFor(() -> !activity.requesting);

		activity.searchInput.performClick();
		activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount() + 2, 0);
		// Only the positive button clears the history; afterwards both the store and the shown
		// adapter are empty.
		activity.confirmDialog.findViewById(R.id.dialog_positive).performClick();
		assertTrue(SearchHistoryStore.getInstance(activity).getHistory().isEmpty());
		assertEquals(0, activity.adapter.getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingAHotWordSearchesIt() {
		SearchActivity_main activity = open();
		ViewGroup hotWords = (ViewGroup) page(activity).getView().findViewById(R.id.hot_words);
		// The hot words arrive as a single TitleView that holds all the tags.
		waitFor(() -> hotWords.getChildCount() == 1);
		TitleView tags = (TitleView) hotWords.getChildAt(0);
		assertTrue(server.log().contains("GET /games/hotwords {}"));

		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tags.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), unspecified); // no tag fits a line
		assertTrue(tags.getMeasuredHeight() > 0);
		tags.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), unspecified); // wrap content
		assertEquals(200, tags.getMeasuredWidth());
		// Lays the tags out 480 pixels wide and draws them, so every tag has a position before the
		// touch is sent.
		tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tags.layout(0, 0, 480, tags.getMeasuredHeight());
		tags.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 200,
				android.graphics.Bitmap.Config.ARGB_8888)));
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP at (5, 5) falls on the first tag, which fills the box with its keyword and
		// starts the search.
		tags.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("三国", activity.searchInput.getText().toString());
		results(activity, "三国");
	}

	@Test
	public void cardOpensTheGameAndBackReturnsToTheStartPageThenCloses() {
		SearchActivity_main activity = open();
		type(activity, "三国");
		waitFor(() -> activity.listView.getHeaderViewsCount() == 2);
		// The card is passed as the clicked view at position 0, and it must open game 2's detail.
		activity.listView.performItemClick(headerCard(activity), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("id", 0));

		activity.findViewById(R.id.ib_search).performClick();
		results(activity, "三国");
		// Back from the results returns to the start page without closing the screen; a second
		// back on the start page finishes the activity.
		activity.findViewById(R.id.ib_lt_back).performClick();
		waitFor(() -> page(activity) instanceof AdvertisementFragment);
		assertTrue(!activity.isFinishing());
		activity.findViewById(R.id.ib_lt_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void titleBarsOpenTheSearchAndCloseTheirScreen() {
		for (int i = 0; i < 2; i++) {
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			// Both title bar classes go through the same steps: the search button opens the search
			// screen, and back finishes the hosting activity.
			View bar = i == 0 ? new STA_TitleBarView(screen, null) : new STATitleBarView(screen, null);
			screen.setContentView(bar);
			bar.findViewById(R.id.btn_game_search).performClick();
			assertEquals(SearchActivity_main.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			bar.findViewById(R.id.btn_page_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}
}
