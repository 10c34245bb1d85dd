/*
 * Tests the special-topic list and its detail screen against the stub server. The list loads
 * topics page by page with a banner on top. Its rows and its banner open a detail screen, passing
 * the topic's fields in a Bundle under the "imgUrl" extra. openDetails builds that same Bundle to
 * open a detail screen directly. The detail screen lists the topic's games, which open the game
 * detail, and offers a download-all bar. Further tests cover the offline state, the retry after
 * the server restarts on its old port, and counting downloads through the services the app
 * started.
 */
package cn.lt.game.ui.app.specialtopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.view.loadfresh.TTGMListView;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;

public class TopicTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the screen lay out, as after a frame. */
	private static void frame() {
		// Advances the main looper by 100 ms so that posted layout work runs before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Special_Topic_DetailsActivity openDetails(String id, String title) {
		// The keys match those the list screen puts in the Bundle it sends, as
		// bannerAndTopicsOpenTheirDetails checks.
		Bundle topic = new Bundle();
		topic.putString("id", id);
		topic.putString("title", title);
		topic.putString("updated_at", "2026-11-01");
		topic.putString("review", "review");
		topic.putString("image", server.url() + "/images/topic" + id + ".png");
		Intent intent = new Intent(app, Special_Topic_DetailsActivity.class).putExtra("imgUrl", topic);
		return Robolectric.buildActivity(Special_Topic_DetailsActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsTheBannerAndLoadsPagesUntilTheLast() {
		Special_TopicActivity activity = Robolectric.buildActivity(Special_TopicActivity.class).setup().get();
		TTGMListView list = activity.findViewById(R.id.stalistview);
		// The first page holds three topics, and a filled tv_xbym shows that the banner response
		// has arrived.
		waitFor(() -> activity.lists.size() == 3 && !text(activity, R.id.tv_xbym).isEmpty());
		assertEquals(View.GONE, activity.networkStateView.getVisibility());
		assertTrue(server.log().contains("GET /topics {page=1}"));
		assertTrue(server.log().contains("GET /topics/banner {}"));

		frame();
		// The footer click requests the next page: page 2 adds two topics, for five in all.
		list.findViewById(R.id.xlistview_footer).performClick();
		waitFor(() -> activity.lists.size() == 5);
		assertTrue(server.log().contains("GET /topics {page=2}"));

		frame();
		// A third click finds no further page, so it shows a toast and hides the footer.
		list.findViewById(R.id.xlistview_footer).performClick();
		assertEquals("往期专题数据加载完毕!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer).getVisibility());
	}

	@Test
	public void bannerAndTopicsOpenTheirDetails() {
		Special_TopicActivity activity = Robolectric.buildActivity(Special_TopicActivity.class).setup().get();
		TTGMListView list = activity.findViewById(R.id.stalistview);
		waitFor(() -> activity.lists.size() == 3 && !text(activity, R.id.tv_xbym).isEmpty());

		// Position 1 is the banner, which opens topic 1. Topic rows come after two leading rows,
		// so position 3 is lists index 1.
		list.performItemClick(null, 1, 0);
		Bundle banner = shadowOf(activity).getNextStartedActivity().getBundleExtra("imgUrl");
		assertEquals("1", banner.getString("id"));
		list.performItemClick(null, 3, 0);
		Intent second = shadowOf(activity).getNextStartedActivity();
		assertEquals(Special_Topic_DetailsActivity.class.getName(), second.getComponent().getClassName());
		Bundle topic = second.getBundleExtra("imgUrl");
		assertEquals("2", topic.getString("id"));
		// The Bundle must carry the chosen row's fields plus an image URL built from its id.
		assertEquals(activity.lists.get(1).title, topic.getString("title"));
		assertEquals(activity.lists.get(1).updated_at, topic.getString("updated_at"));
		assertEquals(activity.lists.get(1).review, topic.getString("review"));
		assertEquals(server.url() + "/images/topic2.png", topic.getString("image"));
	}

	@Test
	public void detailsShowTheTopicsGamesWhichOpenTheirDetail() {
		Special_Topic_DetailsActivity activity = openDetails("1", "topic one");
		waitFor(() -> activity.lists.size() == 3);
		assertEquals("topic one", text(activity, R.id.tv_title));
		assertEquals("星际远征", activity.lists.get(0).title);
		assertTrue(server.log().contains("GET /topics/1 {}"));

		TTGMListView list = activity.findViewById(R.id.stdlistview);
		// As in the list, position 3 maps to lists index 1, and the detail intent must carry that
		// game's id.
		list.performItemClick(null, 3, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(activity.lists.get(1).id, detail.getIntExtra("id", 0));
	}

	@Test
	public void detailsOfflineShowTheErrorAndRetryLoads() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, opening the details shows the retry view and a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Special_Topic_DetailsActivity activity = openDetails("1", "topic one");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.network_fail_tryAgain).getVisibility());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

		// Once a connected Wi-Fi network is present, the retry tap loads the three games.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.findViewById(R.id.network_fail_tryAgain).performClick();
		waitFor(() -> activity.lists.size() == 3);
		assertEquals(View.GONE, activity.networkStateView.getVisibility());
	}

	@Test
	public void listAndDetailsLoadByTheRetryTapOnceTheServerIsBack() throws Exception {
		// Keeping the port lets the new server take the address the app already uses.
		int port = java.net.URI.create(server.url()).getPort();
		server.stop();
		Special_TopicActivity list = Robolectric.buildActivity(Special_TopicActivity.class).setup().get();
		Special_Topic_DetailsActivity details = openDetails("1", "topic one");
		View listError = list.findViewById(R.id.net_state_error_layout);
		View detailsError = details.findViewById(R.id.net_state_error_layout);
		// Both screens, the list and the details, must reach their error layout while the server
		// is down.
		waitFor(() -> listError.getVisibility() == View.VISIBLE && detailsError.getVisibility() == View.VISIBLE);
		list.onLoadMore(); // no page has arrived: there is nothing more to load

		server = new cn.lt.game.stubserver.StubServer(port);
		listError.performClick();
		detailsError.performClick();
		// The list needs both its topics and its banner text back, and the details need their
		// three games.
		waitFor(() -> list.lists.size() == 3 && !text(list, R.id.tv_xbym).isEmpty() && details.lists.size() == 3);
		assertEquals(View.GONE, list.networkStateView.getVisibility());
		assertEquals(View.GONE, details.networkStateView.getVisibility());
	}

	@Test
	public void downloadAllStartsTheGamesNotYetDownloadedAndHidesItself() {
		Special_Topic_DetailsActivity activity = openDetails("1", "topic one");
		waitFor(() -> activity.lists.size() == 3);
		// The game at index 1 is marked installed and stored in the download records, while the
		// game at index 2 is only marked paused in memory.
		GameBaseDetail installed = activity.listAdapter.getGames().get(1);
		installed.setState(State.INSTALLED);
		DownloadRecords.update(installed);
		GameBaseDetail paused = activity.listAdapter.getGames().get(2);
		paused.setState(State.PAUSED);
		// Download-all starts a service for each game not yet installed: games 0 and 2, which both
		// become waiting.
		activity.findViewById(R.id.tv_alldown).performClick();

		assertEquals(2, countStartedDownloads());
		assertEquals(State.WAITING, activity.listAdapter.getGames().get(0).getState());
		assertEquals(State.INSTALLED, activity.listAdapter.getGames().get(1).getState());
		assertEquals(State.WAITING, activity.listAdapter.getGames().get(2).getState());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_alldowns).getVisibility());
		// The statistics row appears later, so it is awaited before the list is compared. Only one
		// row, for app id "1", is expected even though two downloads start.
		waitFor(() -> !cn.lt.game.statistics.StatisticsTest.rows("download_install", "app_id").isEmpty());
		assertEquals(java.util.Arrays.asList("1"), cn.lt.game.statistics.StatisticsTest.rows("download_install", "app_id"));

		// A fresh detail screen for the same topic keeps the bar hidden.
		Special_Topic_DetailsActivity again = openDetails("1", "topic one");
		assertEquals(View.GONE, again.findViewById(R.id.rl_alldowns).getVisibility());
	}

	private int countStartedDownloads() {
		int count = 0;
		// Each getNextStartedService call removes one intent from Robolectric's record, so the
		// loop both counts and drains every service started so far.
		while (shadowOf(app).getNextStartedService() != null) {
			count++;
		}
		return count;
	}
}
