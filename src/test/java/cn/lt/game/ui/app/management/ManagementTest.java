/*
 * Tests the management tab: its installed, downloads and upgrade pages, the red dots on the tab
 * and on home, and the links to game details. record and store write download records into the
 * "downloads" preferences as JSON, and install registers fake packages with the shadow package
 * manager; tests do both before launch so the app starts with them. management switches the main
 * screen to the tab and starts its activity through StartTest.currentTab, list waits for a page
 * fragment's view, and broadcast hands package events straight to the manifest receiver.
 */
package cn.lt.game.ui.app.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.application.MyApplication;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.install.InstallThread;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.StartTest;

public class ManagementTest extends ServerTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * Builds a record whose size, URL and md5 come from the server for that id, with its path at
	 * downloads/<id>.apk; only a DOWNLOADED record gets the file written and a full downloaded
	 * length.
	 */
	private GameBaseDetail record(int id, String pkg, int state) throws Exception {
		GameBaseDetail game = new GameBaseDetail();
		game.setId(id);
		game.setName("game " + id);
		game.setPkgName(pkg);
		game.setState(state);
		game.setPkgSize(server.apk(id).length);
		game.setDownUrl(server.url() + "/apk/" + id + ".apk");
		game.setMd5(server.md5(id));
		File apk = new File(app.getFilesDir(), "downloads/" + id + ".apk");
		game.setDownPath(apk.getPath());
		if (state == State.DOWNLOADED) {
			apk.getParentFile().mkdirs();
			Files.write(apk.toPath(), server.apk(id));
			game.setDownLength(server.apk(id).length);
		}
		return game;
	}

	/** The app's download records, as a previous run left them. */
	private void store(GameBaseDetail... games) {
		// commit writes synchronously, so the records are saved before the app is launched.
		app.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit()
				.putString("records", new Gson().toJson(Arrays.asList(games))).commit();
	}

	/**
	 * Registers the package with its version and adds a pkg.Main activity with a MAIN/LAUNCHER
	 * filter, so opening the game resolves to an activity in that package.
	 */
	private void install(String pkg, String versionName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = versionName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/**
	 * The system's broadcast for the package, to the receiver the manifest names for it (Robolectric matches manifest
	 * receivers by action alone, so it would not send one with data).
	 */
	private void broadcast(String action, String pkg) throws Exception {
		// The package: data URI is what package broadcasts carry; the test asserts exactly one
		// manifest receiver matches, creates it by its class name and calls onReceive on this
		// thread.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
	}

	/** The management tab inside the main screen, opened on the page tab_id names. */
	public static ManagementActivity management(HomeActivity home, int tabId) {
		// Checking the management radio button switches the tab; the tag assertion confirms the
		// switch happened.
		HomeActivity.tabGroup.check(R.id.home_tab_management);
		assertEquals("MANAGEMENT_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
		// The tab_id extra is put on the tab's intent before currentTab reads it to build the
		// activity.
		shadowOf(shadowOf(HomeActivity.tabHost).getCurrentTabSpec()).getContentAsIntent().putExtra("tab_id", tabId);
		return StartTest.currentTab(home, ManagementActivity.class).get();
	}

	private static ViewPager pager(ManagementActivity m) {
		return m.findViewById(R.id.pager);
	}

	public static ListView list(ManagementActivity m, int page, int listId) {
		Fragment fragment = ((ManagementPagerAdapter) pager(m).getAdapter()).getFragment(page);
		// The fragment's view is created later, so this polls until it exists before looking up
		// the list.
		waitFor(() -> fragment.getView() != null);
		return fragment.getView().findViewById(listId);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aFinishedDownloadDotsTheDownloadsPageAndHomeUntilThePageShows() throws Exception {
		HomeActivity home = StartTest.launch();
		// The first-tab dot is set beforehand, so the test can check that opening the installed
		// page clears it.
		app.setFirstTabRedPointShown(true);
		View homeDot = home.findViewById(R.id.home_management_red_point);
		DownloadRecords.startDownload(app, record(3, "cn.lt.demo.racing", State.NONE));
		runQueuedDownload();
		// A finished download alone makes the home dot show.
		waitFor(() -> homeDot.getVisibility() == View.VISIBLE);
		ManagementActivity m = management(home, 0);
		assertEquals(View.GONE, m.findViewById(R.id.management_redPoint1).getVisibility());
		assertFalse(app.isFirstTabRedPointShown());
		assertEquals(View.VISIBLE, m.findViewById(R.id.management_redPoint2).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.management_redPoint3).getVisibility());
		// The home dot stays while the downloads page dot is still set.
		assertEquals(View.VISIBLE, homeDot.getVisibility());

		// Showing the downloads page clears its dot, and with no dot left the home dot hides.
		pager(m).setCurrentItem(1);
		assertEquals(View.GONE, m.findViewById(R.id.management_redPoint2).getVisibility());
		assertFalse(app.isSecondTabRedPointShown());
		assertEquals(View.GONE, homeDot.getVisibility());
	}

	@Test
	public void anAddedPackageInstallsItsGameWhichOpensAndMovesToTheInstalledPage() throws Exception {
		// A game left INSTALLING by a previous run; the downloads page shows two rows for it, and
		// the count drops once it leaves the page.
		store(record(6, "cn.lt.demo.chess", State.INSTALLING));
		HomeActivity home = StartTest.launch();
		ListView downloads = list(management(home, 1), 1, R.id.management_listView);
		assertEquals(2, downloads.getAdapter().getCount());
		Button detail = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(app, GameDetailHomeActivity.class).putExtra("id", 6)).setup().get()
				.findViewById(R.id.game_download_button);
		// The detail screen for the same id must agree with the stored state.
		waitFor(() -> "安装中".equals(detail.getText().toString()));

		install("cn.lt.demo.chess", "1.1.0", 11);
		// The added-package broadcast moves the game out of the downloads page, sets the open
		// text, and raises the first-tab and home dots.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "cn.lt.demo.chess");
		waitFor(() -> downloads.getAdapter().getCount() < 2);
		assertEquals("打开", detail.getText().toString());
		assertTrue(app.isFirstTabRedPointShown());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_management_red_point).getVisibility());
		detail.performClick();
		assertEquals("cn.lt.demo.chess", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// A new start lists the game on the installed page.
		ListView installed = list(management(StartTest.launch(), 0), 0, R.id.management_listView);
		assertEquals(2, installed.getAdapter().getCount());
	}

	@Test
	public void installedGamesAreGroupedOpenedAndUninstalled() throws Exception {
		GameBaseDetail recent = record(1, "cn.lt.demo.star", State.INSTALLED);
		// 24 × 3600 × 1000 = 86,400,000 ms, so the game counts as played one day ago.
		recent.setOpenTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
		store(recent, record(2, "cn.lt.demo.sanguo", State.INSTALLED), record(3, "cn.lt.demo.racing", State.DOWNLOADED));
		install("cn.lt.demo.star", "1.2.0", 12);
		install("cn.lt.demo.sanguo", "2.0.3", 23);
		ListView rows = list(management(StartTest.launch(), 0), 0, R.id.management_listView);
		// Four rows: a label, the played game, a label, the unplayed one; record 3 is only
		// downloaded and not installed, so it is absent.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("最近玩过的游戏", ((LabelView) row(rows, 0)).getTitle());
		assertEquals("最近您还没玩过的游戏", ((LabelView) row(rows, 2)).getTitle());

		// Opening the unplayed game starts its package and stores an open time.
		row(rows, 3).findViewById(R.id.install_btn).performClick();
		assertEquals("cn.lt.demo.sanguo", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(DownloadRecords.findById(2).getOpenTime() > 0);

		// Clicking the row first shows its toggle, which then asks the system to uninstall the
		// package.
		rows.performItemClick(null, 3, 0);
		row(rows, 3).findViewById(R.id.playgame_item_toggle).performClick();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:cn.lt.demo.sanguo", uninstall.getDataString());

		shadowOf(app.getPackageManager()).removePackage("cn.lt.demo.sanguo");
		// After removal the broadcast resets the record to NONE and the detail screen returns to
		// the download text.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "cn.lt.demo.sanguo");
		assertEquals(State.NONE, DownloadRecords.findById(2).getState());
		Button detail = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(app, GameDetailHomeActivity.class).putExtra("id", 2)).setup().get()
				.findViewById(R.id.game_download_button);
		waitFor(() -> "下载".equals(detail.getText().toString()));
	}

	@Test
	public void aDotLeftFromTheLastRunShowsOnHomeAtStart() {
		// A third-tab dot saved by the last run makes the home dot show right at start.
		app.setThirdTabRedPointShown(true);
		assertEquals(View.VISIBLE, StartTest.launch().findViewById(R.id.home_management_red_point).getVisibility());
	}

	@Test
	public void withoutInstalledGamesTheNoDataButtonGoesHome() {
		ManagementActivity m = management(StartTest.launch(), 0);
		// Waits for the installed page, which is empty since no records were stored.
		list(m, 0, R.id.management_listView);
		m.findViewById(R.id.net_state_no_data_layout).performClick();
		assertEquals("MAIN_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
	}

	@Test
	public void downloadsPageInstallsStartsPausesAndDeletes() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is set as active before anything starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Three unfinished downloads (paused, stopped, failed) and three finished ones.
		store(record(3, "cn.lt.demo.racing", State.PAUSED), record(4, "cn.lt.demo.match", State.STOPPED),
				record(5, "cn.lt.demo.galaxy", State.FAILED), record(6, "cn.lt.demo.chess", State.DOWNLOADED),
				record(7, "cn.lt.demo.g7", State.DOWNLOADED), record(8, "cn.lt.demo.g8", State.DOWNLOADED));
		ManagementActivity m = management(StartTest.launch(), 0);
		ListView rows = list(m, 1, R.id.management_listView);
		pager(m).setCurrentItem(1);
		// Showing the downloads page opens a dialog; its right button starts installing the
		// finished games on InstallThread threads, joined so every install has been started.
		ShadowDialog.getLatestDialog().findViewById(R.id.fdialog_right).performClick();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof InstallThread) {
				thread.join();
			}
		}
		int installs = 0;
		// Drains every started intent; one VIEW intent per finished game gives three.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			installs += Intent.ACTION_VIEW.equals(started.getAction()) ? 1 : 0;
		}
		assertEquals(3, installs);

		// Eight rows: a label, three tasks, a label, three finished games.
		waitFor(() -> rows.getAdapter().getCount() == 8);
		assertEquals("下载任务", ((LabelView) row(rows, 0)).getTitle());
		assertEquals("已下载", ((LabelView) row(rows, 4)).getTitle());
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.management_down_indication).getVisibility());

		View page = (View) rows.getParent();
		View downAll = page.findViewById(R.id.management_downAll);
		assertEquals(View.VISIBLE, downAll.getVisibility());
		// The download-all button hides its bar and sets the paused and failed records to WAITING.
		page.findViewById(R.id.down_all_game_down).performClick();
		assertEquals(View.GONE, downAll.getVisibility());
		assertEquals(State.WAITING, DownloadRecords.findById(3).getState());
		assertEquals(State.WAITING, DownloadRecords.findById(5).getState());

		// The first task's button pauses record 3 again.
		row(rows, 1).findViewById(R.id.install_btn).performClick();
		assertEquals(State.PAUSED, DownloadRecords.findById(3).getState());

		// Clicking the row shows its toggle; confirming deletion resets record 4 to NONE and
		// removes its row, leaving 7.
		rows.performItemClick(null, 2, 0);
		row(rows, 2).findViewById(R.id.management_down_toggle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fdialog_right).performClick();
		assertEquals(State.NONE, DownloadRecords.findById(4).getState());
		waitFor(() -> rows.getAdapter().getCount() == 7);
	}

	@Test
	public void upgradesShowNewerVersionsWhichDownloadOrStayIgnored() throws Exception {
		GameBaseDetail installed = record(1, "cn.lt.demo.star", State.INSTALLED); // installed through the app
		// The query marks the installed version; after the update the record's URL no longer has
		// it.
		installed.setDownUrl(server.url() + "/apk/1.apk?version=1.0.0");
		installed.setOpenTime(System.currentTimeMillis() - 24 * 3600 * 1000L); // and played yesterday
		store(installed, record(3, "cn.lt.demo.racing", State.INSTALLED));
		install("cn.lt.demo.star", "1.0.0", 1);
		install("cn.lt.demo.racing", "1.0.0", 1);
		// A package installed outside the app with no record.
		install("cn.lt.demo.sanguo", "2.0.3", 23);
		// Two upgradable games at first; ignoring the second removes it and marks record 3
		// ignored, while its detail screen still shows the open text.
		ListView rows = list(management(StartTest.launch(), 2), 2, R.id.upgrade_list);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		row(rows, 1).findViewById(R.id.update_game_ignore).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertTrue(DownloadRecords.isUpdateIgnored(3));
		Button racing = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(app, GameDetailHomeActivity.class).putExtra("id", 3)).setup().get()
				.findViewById(R.id.game_download_button);
		waitFor(() -> "打开".equals(racing.getText().toString()));
		// A new start still lists one upgrade, so the ignore setting persists.
		ListView again = list(management(StartTest.launch(), 2), 2, R.id.upgrade_list);
		waitFor(() -> again.getAdapter().getCount() == 1);

		View row = row(again, 0);
		assertEquals("1.0.0 → 1.2.0", ((TextView) row.findViewById(R.id.management_gameUpdata_version)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.update_game_value)).getText().length() > 0);
		assertEquals("更新", ((TextView) row.findViewById(R.id.install_btn)).getText().toString());
		// Size in megabytes to two places: 1,572,864 bytes / 1024 / 1024 gives "1.50M".
		assertEquals(String.format("%.2fM", server.apk(1).length / 1024f / 1024f),
				((TextView) row.findViewById(R.id.management_gameUpdata_size)).getText().toString());
		row.findViewById(R.id.install_btn).performClick();
		runQueuedDownload();
		waitFor(() -> DownloadRecords.findById(1).getState() == State.DOWNLOADED);
		assertEquals(server.url() + "/apk/1.apk", DownloadRecords.findById(1).getDownUrl());
		assertArrayEquals(server.apk(1), Files.readAllBytes(new File(DownloadRecords.findById(1).getDownPath()).toPath()));

		// A second click installs the finished file; once the newer version is added, the game
		// still heads the recently played group because its open time is kept.
		row.findViewById(R.id.install_btn).performClick();
		waitFor(() -> DownloadRecords.findById(1).getState() == State.INSTALLING);
		install("cn.lt.demo.star", "1.2.0", 12);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "cn.lt.demo.star");
		ListView played = list(management(StartTest.launch(), 0), 0, R.id.management_listView);
		assertEquals("最近玩过的游戏", ((LabelView) row(played, 0)).getTitle());
	}
}
