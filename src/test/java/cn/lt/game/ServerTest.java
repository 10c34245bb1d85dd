/*
 * Gives every Robolectric test a fresh StubServer and helpers to drive background work. Before
 * each test the server starts and both host properties point at its url; after the test it stops.
 * runQueuedDownload runs by hand the service that a click started. await and waitFor step the main
 * looper while polling, so callbacks posted to it get to run.
 */
package cn.lt.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.lt.game.download.DownloadService;
import cn.lt.game.stubserver.StubServer;

/** Starts the stand-in server on a free port and points both hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port; url() then names that port.
		server = new StubServer(0);
		// Tests can change these properties later to move a host mid-test, as GameListTest does.
		System.setProperty("SERVER_HOST", server.url());
		System.setProperty("DCENTER_HOST", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the DownloadService for the download that the last click queued. */
	public static void runQueuedDownload() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so building one from the recorded intent and
		// calling startCommand is what runs the download.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
	}

	/** Runs the main looper until the condition holds (10 s at most); false when it never did. */
	public static boolean await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Idling runs the callbacks posted to the main looper; the short sleep gives worker
			// threads time between polls.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}

	public static void waitFor(BooleanSupplier condition) {
		if (!await(condition)) {
			// waitFor turns a timeout into a failed test, while await's false lets callers assert
			// for themselves, as awaitRows does.
			fail("timed out");
		}
	}
}
