/*
 * Drives GameListActivity against the server. It checks the title, the item and button clicks, a
 * retry after starting offline, and paging as the list scrolls to its end. It also checks that a
 * failed page load is asked for again on the next scroll. The counts 10, 20 and 23 show that pages
 * hold 10 games. scrollToTheEndUntil scrolls and lets the looper run two seconds at a time until
 * its condition holds.
 */
package cn.lt.game.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.search.SearchActivity_main;

public class GameListTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void olderGameListShowsItsCategoryAndItsButtonsWork() {
		Intent intent = new Intent(app, GameListActivity.class).putExtra("categoryId", "1").putExtra("categoryName", "休闲");
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		assertEquals("休闲", ((TextView) list.findViewById(R.id.tv_page_title)).getText().toString());
		// The first page holds 10 games.
		waitFor(() -> list.gameAdapter.getCount() == 10);

		ListView games = list.findViewById(R.id.game_listview);
		// Position 1 maps to games.get(0), so the list holds one row above the games.
		games.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(GameDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(list.games.get(0).getId(), detail.getIntExtra("id", 0));

		list.findViewById(R.id.btn_game_search).performClick();
		assertEquals(SearchActivity_main.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		GameListActivity other = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		other.findViewById(R.id.btn_page_back).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void afterAnOfflineRetryTheGamesShowAndScrollingToTheEndLoadsTheNextPages() {
		// Three pages then follow: 10, 10 and 3 games.
		server.addGames("休闲", 1); // 23 games
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network, the first load fails and the connect_fail view is shown instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, GameListActivity.class).putExtra("categoryId", "1").putExtra("categoryName", "休闲");
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		// The network is reported as connected Wi-Fi, so the retry can load.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		list.findViewById(R.id.connect_fail).performClick();
		waitFor(() -> list.gameAdapter.getCount() == 10);
		assertEquals(View.GONE, list.findViewById(R.id.game_list_loading).getVisibility());

		// Each scroll to the end loads the next page: page 2 makes 20 games and page 3 adds the
		// last 3.
		for (int shown : new int[] { 20, 23 }) {
			scrollToTheEndUntil(list, () -> list.gameAdapter.getCount() == shown);
		}
		assertTrue(server.log().contains("GET /cats/1/games {page=3}"));
	}

	@Test
	public void aFailedLoadMoreShowsTheFailureAndTheNextScrollAsksForThatPageAgain() {
		Intent intent = new Intent(app, GameListActivity.class).putExtra("categoryId", "1").putExtra("categoryName", "休闲");
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		waitFor(() -> list.gameAdapter.getCount() == 10);
		// Nothing listens on localhost port 1, so the next page load fails.
		System.setProperty("SERVER_HOST", "http://localhost:1"); // the server is down
		scrollToTheEndUntil(list, () -> list.gameListView.findViewById(R.id.connection_timeout).getVisibility() == View.VISIBLE);

		System.setProperty("SERVER_HOST", server.url());
		// Going back to the top lets the next scroll to the end start a fresh load of page 2.
		list.gameListView.setSelection(0);
		scrollToTheEndUntil(list, () -> list.gameAdapter.getCount() == 20);
	}

	/** Scrolls to the end of the list until the condition holds: a scroll that stops short of the footer loads nothing. */
	private static void scrollToTheEndUntil(GameListActivity list, BooleanSupplier condition) {
		waitFor(() -> {
			if (!condition.getAsBoolean()) {
				list.gameListView.smoothScrollToPosition(list.gameListView.getCount() - 1);
				// Two seconds of looper time let the smooth scroll finish and its load start.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
			return condition.getAsBoolean();
		});
	}
}
