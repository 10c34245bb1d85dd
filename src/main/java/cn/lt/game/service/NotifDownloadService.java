package cn.lt.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.lt.game.R;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.trinea.android.common.util.PackageUtils;

/** Downloads the new client apk (extra "url") as a download record, then starts its install. */
public class NotifDownloadService extends Service {

	/** The download record of the client itself. */
	public static final int CLIENT_ID = -1;

	private final DownloadListener listener = new DownloadListener() {
		@Override
		public void onDownloadChanged(GameBaseDetail game) {
			if (game.getId() == CLIENT_ID && game.getState() == State.DOWNLOADED) {
				unregister();
				PackageUtils.installNormal(NotifDownloadService.this, game.getDownPath());
				// The client is no game: its record leaves the downloads page once its install starts.
				State.updateState(game, State.NONE);
				stopSelf();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url != null) {
			GameBaseDetail client = new GameBaseDetail();
			client.setId(CLIENT_ID);
			client.setName(getString(R.string.app_name));
			client.setPkgName(getPackageName());
			client.setDownUrl(url);
			listener.register();
			DownloadRecords.startDownload(this, client);
		}
		return START_NOT_STICKY;
	}
}
