/*
 * Runs one thread per started game: onStartCommand looks the record up by id and starts a download
 * only when its state is WAITING. The thread waits for the game's previous thread to end, then
 * asks for the bytes beyond the file's current length, appends them, and reports progress through
 * the manager about twice a second. Leaving the loop by a state change stores the paused record;
 * reaching the end marks it DOWNLOADED; an IOException marks it STOPPED.
 */
package cn.lt.game.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import cn.lt.game.application.MyApplication;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.service.NotifDownloadService;
import cn.lt.game.statistics.collect.DownloadInfoCollector;
import cn.lt.game.statistics.database.service.DownloadInfoService;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.manger.StatManger;
import cn.lt.game.ui.app.HomeActivity;

/** Fetches the apk of a game (int extra "id") into the app's storage, resuming what is already there. */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	private static final Map<Integer, Thread> running = new HashMap<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, an unknown id or any state but WAITING starts nothing.
		final GameBaseDetail game = intent == null ? null
				: DownloadManager.getInstance(this).findById(intent.getIntExtra("id", 0));
		if (game != null && game.getState() == State.WAITING) {
			// A paused download of the game may still be finishing its last write.
			final Thread previous = running.get(game.getId());
			Thread thread = new Thread("download-" + game.getId()) {
				@Override
				public void run() {
					try {
						if (previous != null) {
							previous.join();
						}
					} catch (InterruptedException e) {
						// Interrupted while waiting, the thread gives up without downloading.
						return;
					}
					download(game);
				}
			};
			// Replaces the entry, so the next start of this game waits for this thread.
			running.put(game.getId(), thread);
			thread.start();
		}
		// START_NOT_STICKY: after killing the service the system does not restart it with a null
		// intent.
		return START_NOT_STICKY;
	}

	private void download(GameBaseDetail game) {
		DownloadManager manager = DownloadManager.getInstance(this);
		File file = new File(game.getDownPath());
		file.getParentFile().mkdirs();
		// Bytes already on disk, e.g. 3000000 of a paused download, are where the request starts.
		long done = file.length();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(game.getDownUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// A 200 means the server sent the whole file, so counting restarts at 0 and the
				// file is overwritten rather than appended.
				done = 0;
			} else if (status != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + status);
			}
			// The total is what is on disk plus what this reply carries.
			game.setPkgSize(done + conn.getContentLength());
			game.setDownLength(done);
			State.updateState(game, State.DOWNLOADING);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			byte[] buf = new byte[8192];
			long since = System.nanoTime() / 1000000;
			long sinceLength = done;
			try {
				// The state is checked before each read, so a pause from elsewhere stops the loop
				// within one 8 KB buffer.
				for (int n; game.getState() == State.DOWNLOADING && (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					game.setDownLength(game.getDownLength() + n);
					long now = System.nanoTime() / 1000000;
					if (now - since >= 500) {
						// Bytes per second over the window, e.g. 262144 bytes in 512 ms -> 512000;
						// the remaining time is the bytes left divided by that speed, in seconds.
						game.setDownSpeed((game.getDownLength() - sinceLength) * 1000 / (now - since));
						game.setOverTime(game.getDownSpeed() == 0 ? 0
								: (int) ((game.getPkgSize() - game.getDownLength()) / game.getDownSpeed()));
						since = now;
						sinceLength = game.getDownLength();
						// Notifies listeners without storing, so the preferences are not rewritten
						// twice a second.
						manager.changed(game);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (game.getState() != State.DOWNLOADING) {
				manager.update(game); // paused: keeps the length reached
				return;
			}
			game.setDownSpeed(0);
			game.setOverTime(0);
			State.updateState(game, State.DOWNLOADED);
			// The downloads page and the home's management tab show their dots for a game (the client is none).
			if (game.getId() != NotifDownloadService.CLIENT_ID) {
				MyApplication.get(this).setSecondTabRedPointShown(true);
				// Posted to the main looper because this runs on the download thread.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						HomeActivity.setManagementRedPointVisible(true);
					}
				});
			}
			((DownloadInfoCollector) StatManger.self().getCollector(DownloadTempInfoData.class))
					.getSingleData(DownloadInfoService.ACTION.GET, new DownloadTempInfoData(game.getId(), State.DOWNLOAD_COMPLETE));
		} catch (IOException e) {
			Log.i(TAG, game.getName() + ": " + e);
			State.updateState(game, State.STOPPED);
		}
	}
}
