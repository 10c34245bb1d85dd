/*
 * Drives the push receiver, the client update flow and WXEntryActivity as the platform would. push
 * broadcasts a pass-through message of the form code##notes##apk url and idles the main looper so
 * the receiver handles it. tapUpdate sends the notification's intent, then runs
 * NotifDownloadService and the DownloadService it queued. installed waits for the install activity
 * and returns the apk path it was given. The tests check one notification per new version, the
 * download, install and retry of the client, and that the client never shows as a game.
 */
package cn.lt.game.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.model.State;
import cn.lt.game.service.NotifDownloadService;
import cn.lt.game.sharesdk.demo.wxapi.WXEntryActivity;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.LoadingActivity;
import cn.lt.game.ui.app.index.StartTest;
import cn.lt.game.ui.app.management.ManagementTest;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class PushAndShareTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** What the push SDK broadcasts for a pass-through message. */
	private void push(String content) {
		// setPackage keeps the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra("content", content));
		// Receivers run on the main looper, so idling it makes sure the push is handled before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void aNewVersionPostsOneUpdateNotification() {
		String message = "20##修复已知问题##" + server.url() + "/client/latest.apk";
		push(message);
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		// contentView is a RemoteViews; applying it inflates the layout, so the notes shown in
		// tv_2 can be read.
		TextView text = notification.contentView.apply(app, null).findViewById(R.id.tv_2);
		assertEquals("修复已知问题", text.getText().toString());

		notifications().cancelAll();
		// Pushing the same version again posts nothing, even after the first notification was
		// cleared.
		push(message);
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}

	/** Taps the update notification: its service queues the client's download, which then runs. */
	private void tapUpdate() throws Exception {
		shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotifDownloadService.class.getName(), started.getComponent().getClassName());
		// The notification's service must run first, because it is what queues the download that
		// runQueuedDownload then picks up.
		Robolectric.buildService(NotifDownloadService.class, started).create().startCommand(0, 1);
		runQueuedDownload();
	}

	/** The apk file whose system install started. */
	private File installed() {
		waitFor(() -> {
			Intent install = shadowOf(app).peekNextStartedActivity();
			return install != null && Intent.ACTION_VIEW.equals(install.getAction());
		});
		// The path of the install intent's data is read as the apk's file path.
		return new File(shadowOf(app).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void eachPushedVersionDownloadsAndInstallsAndOneAnswering404IsRetried() throws Exception {
		String url = server.url() + "/client/latest.apk?v=";
		// Codes 21 and 22 each need their own download; the v parameter makes the urls distinct
		// and shows up in the server log.
		for (int code = 21; code <= 22; code++) {
			push(code + "##新版本##" + url + code);
			tapUpdate();
			assertArrayEquals(server.clientApk(), Files.readAllBytes(installed().toPath()));
			assertTrue(server.log().contains("GET /client/latest.apk {v=" + code + "}"));
			// Once the install has started, the client's record must not be left in an install
			// state.
			assertFalse(State.isInstallState(DownloadRecords.findById(NotifDownloadService.CLIENT_ID).getState()));
		}

		// clientMissing makes the apk request fail with 404, so the download ends STOPPED; a
		// second tap, once the file is back, retries it to the end.
		server.clientMissing = true;
		push("23##新版本##" + url + "23");
		tapUpdate();
		waitFor(() -> DownloadRecords.findById(NotifDownloadService.CLIENT_ID).getState() == State.STOPPED);
		server.clientMissing = false;
		tapUpdate();
		assertArrayEquals(server.clientApk(), Files.readAllBytes(installed().toPath()));

		// The client is no game: no management dot, and no row on the installed page.
		HomeActivity home = StartTest.launch();
		// The client's record must not show up as a game on the home tab's dot or in the
		// management list.
		assertEquals(View.GONE, home.findViewById(R.id.home_management_red_point).getVisibility());
		assertEquals(0, ManagementTest.list(ManagementTest.management(home, 0), 0, R.id.management_listView)
				.getAdapter().getCount());
	}

	@Test
	public void weChatRequestsOpenTheAppOrToastTheExtInfo() {
		WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(app, WXEntryActivity.class).putExtra("wx_request", "get")).setup().get();
		// A get request opens LoadingActivity.
		assertEquals(LoadingActivity.class.getName(), shadowOf(get).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(app, WXEntryActivity.class).putExtra("wx_request", "show").putExtra("ext_info", "game=7")).setup();
		// A show request toasts its ext_info exactly as given.
		assertEquals("game=7", ShadowToast.getTextOfLatestToast());
	}
}
