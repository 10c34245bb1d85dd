/*
 * A listener that counts a game as shown once a row registers it through registerGame or
 * handleState, and calls refresh for changes of those games only. start and resume register with
 * the manager, stop and pause unregister, so no repaint comes while the screen is away.
 */
package cn.lt.game.download;

import java.util.HashSet;
import java.util.Set;

import cn.lt.game.model.GameBaseDetail;

/**
 * Repaints a screen's rows while their games download: it hears the downloads between start/resume and
 * stop/pause, and repaints when a game of a shown row changes.
 */
public abstract class DownloadProgressHandler extends DownloadListener {

	private final Set<Integer> shown = new HashSet<>();

	public void start() {
		register();
	}

	public void resume() {
		register();
	}

	public void stop() {
		unregister();
	}

	public void pause() {
		unregister();
	}

	/** A row shows this game, in this state. */
	public void registerGame(int state, GameBaseDetail game) {
		shown.add(game.getId());
	}

	public void handleState(int state, GameBaseDetail game) {
		registerGame(state, game);
	}

	@Override
	public void onDownloadChanged(GameBaseDetail game) {
		if (shown.contains(game.getId())) {
			refresh();
		}
	}

	/** Repaints the rows. */
	public abstract void refresh();
}
