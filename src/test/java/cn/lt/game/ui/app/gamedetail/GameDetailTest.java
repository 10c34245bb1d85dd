/*
 * Tests the game detail screen against the test server: the fields shown for a requested id,
 * offline start and retry, a download that is paused, resumed and saved, a file that fails its MD5
 * check and is downloaded again before installing, and the favourite toggle's database row.
 * downloadFully and joinInstallThreads let a test wait for the end of a download or of an install
 * attempt before it asserts on the button text or on the started Intent. Downloads land in the
 * app's files directory as downloads/<id>.apk.
 */
package cn.lt.game.ui.app.gamedetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.install.InstallThread;

public class GameDetailTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity open(int id) {
		Activity activity = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(app, GameDetailHomeActivity.class).putExtra("id", id)).setup().get();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A non-empty game name means the detail answer has been bound.
	 */
	private Activity openLoaded(int id) {
		Activity activity = open(id);
		waitFor(() -> !text(activity, R.id.game_name).isEmpty());
		return activity;
	}

	/**
	 * Waits until the button shows the install label, which means the file is complete, then
	 * returns its path.
	 */
	private File downloadFully(Activity activity, int id) {
		Button button = activity.findViewById(R.id.game_download_button);
		button.performClick();
		runQueuedDownload();
		waitFor(() -> "安装".equals(button.getText().toString()));
		return new File(app.getFilesDir(), "downloads/" + id + ".apk");
	}

	/**
	 * Joins every InstallThread alive at the moment of the scan, so the install's result is in
	 * place; a thread started after the scan is not joined.
	 */
	private static void joinInstallThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof InstallThread) {
				thread.join();
			}
		}
	}

	@Test
	public void showsTheDataOfTheGameAsked() {
		Activity first = openLoaded(1);
		assertEquals("星际远征", text(first, R.id.game_name));
		assertEquals("类别：飞行射击", text(first, R.id.game_category));
		// The size is the APK's byte length in MiB with two decimals; 3,145,728 bytes shows as
		// "大小：3.00M".
		assertEquals(String.format("大小：%.2fM", server.apk(1).length / 1024f / 1024f), text(first, R.id.game_size));
		assertEquals("下载", text(first, R.id.game_download_button));
		assertEquals(View.GONE, first.findViewById(R.id.game_detail_netWrokStateView).getVisibility());

		Activity second = openLoaded(2);
		assertEquals("三国群英", text(second, R.id.game_name));
		assertEquals("类别：策略", text(second, R.id.game_category));
		assertTrue(server.log().contains("GET /games/2 {}"));
	}

	@Test
	public void offlineShowsTheErrorAndRetryLoads() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity activity = open(3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.network_fail_tryAgain).getVisibility());
		// An empty log proves that the offline start made no request.
		assertTrue(server.log().isEmpty());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.findViewById(R.id.net_state_error_layout).performClick();
		waitFor(() -> "星空赛车".equals(text(activity, R.id.game_name)));
		assertEquals(View.GONE, activity.findViewById(R.id.game_detail_netWrokStateView).getVisibility());
	}

	@Test
	public void downloadPausesResumesAndIsKept() throws Exception {
		// A 60 ms delay per chunk keeps the download running long enough to pause it partway.
		server.apkChunkDelayMillis = 60;
		Activity activity = openLoaded(2);
		Button button = activity.findViewById(R.id.game_download_button);
		button.performClick();
		// The first tap only queues the download; runQueuedDownload starts it.
		assertEquals("等待中", button.getText().toString());
		runQueuedDownload();
		// The pattern accepts 1% to 99%, so bytes have arrived but the file is not complete.
		waitFor(() -> button.getText().toString().matches("[1-9][0-9]?%"));

		button.performClick();
		assertEquals("继续", button.getText().toString());
		File file = new File(app.getFilesDir(), "downloads/2.apk");
		// The sleep gives any write in progress time to finish before the kept length is measured.
		Thread.sleep(300);
		long partial = file.length();
		assertTrue(partial > 0 && partial < server.apk(2).length);

		server.apkChunkDelayMillis = 0;
		button.performClick();
		runQueuedDownload();
		waitFor(() -> "安装".equals(button.getText().toString()));
		// After the resume, the bytes must equal the server's APK exactly.
		assertArrayEquals(server.apk(2), Files.readAllBytes(file.toPath()));

		String stored = app.getSharedPreferences("downloads", Context.MODE_PRIVATE).getString("records", "");
		// The saved record for game 2 carries state 11.
		assertTrue(stored, stored.contains("\"id\":2,") && stored.contains("\"state\":11,"));
	}

	@Test
	public void aFileFailingTheMd5CheckIsRetriedByDownloadingAgainAndThenInstalls() throws Exception {
		server.apkChunkDelayMillis = 0;
		Activity activity = openLoaded(1);
		Button button = activity.findViewById(R.id.game_download_button);
		// Changing a byte of the finished file makes the check at install time fail.
		try (RandomAccessFile f = new RandomAccessFile(downloadFully(activity, 1), "rw")) {
			f.write(0x55);
		}
		// The failed check starts no installer and leaves the button on the retry label.
		button.performClick();
		joinInstallThreads();
		assertNull(shadowOf(app).getNextStartedActivity());
		waitFor(() -> "重试".equals(button.getText().toString()));

		File file = downloadFully(activity, 1);
		assertArrayEquals(server.apk(1), Files.readAllBytes(file.toPath()));
		// Once the file matches, the tap shows the installing label; the installer Intent is read
		// only after the install thread ends.
		button.performClick();
		assertEquals("安装中", button.getText().toString());
		joinInstallThreads();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void favouriteToggleAddsAndRemovesTheRow() {
		Activity activity = openLoaded(4);
		CheckBox favorite = activity.findViewById(R.id.game_favorite);
		FavoriteDatabase db = new FavoriteDatabase(app);

		// The first tap inserts a row with the game's id, name and category; the second removes
		// it, which leaves the table empty.
		favorite.performClick();
		try (Cursor c = db.queryTable("gameDetailTable")) {
			assertTrue(c.moveToFirst());
			assertEquals(4, c.getInt(c.getColumnIndex("Id")));
			assertEquals("开心消消乐园", c.getString(c.getColumnIndex("Name")));
			assertEquals("休闲", c.getString(c.getColumnIndex("Category")));
		}
		favorite.performClick();
		try (Cursor c = db.queryTable("gameDetailTable")) {
			assertEquals(0, c.getCount());
		}
	}
}
