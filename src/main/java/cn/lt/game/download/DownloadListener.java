/*
 * Subscribes to the DownloadManager of the running application: register adds this listener once,
 * unregister takes it out, and onDownloadChanged is called for every change while it is in.
 */
package cn.lt.game.download;

import cn.lt.game.application.MyApplication;
import cn.lt.game.model.GameBaseDetail;

/** Hears of the changes of the downloads while registered (a screen registers while it is visible). */
public abstract class DownloadListener {

	public void register() {
		DownloadManager.getInstance(MyApplication.instance).addListener(this);
	}

	public void unregister() {
		DownloadManager.getInstance(MyApplication.instance).removeListener(this);
	}

	/** The state or progress of the game's download changed; called on the main thread. */
	public abstract void onDownloadChanged(GameBaseDetail game);
}
