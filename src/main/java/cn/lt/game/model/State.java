package cn.lt.game.model;

import cn.lt.game.download.DownloadRecords;

/** The state codes of a game's download and install. */
public class State {

	public static final int NONE = 0;
	public static final int DOWNLOAD_COMPLETE = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSED = 3;
	public static final int STOPPED = 4;
	public static final int WAITING = 5;
	public static final int DOWNLOADED = 11;
	public static final int INSTALLED = 12;
	public static final int FAILED = 13;
	public static final int UPDATE = 14;
	public static final int IGNORED = 15;
	public static final int INSTALLING = 16;

	/** Whether a game in this state belongs on the downloads page: downloading or downloaded, not installed. */
	public static boolean isInstallState(int state) {
		switch (state) {
		case DOWNLOAD_COMPLETE:
		case DOWNLOADING:
		case PAUSED:
		case STOPPED:
		case WAITING:
		case DOWNLOADED:
		case FAILED:
		case INSTALLING:
			return true;
		default:
			return false;
		}
	}

	/** Sets the state the game had before, and stores it. */
	public static void updatePrevState(GameBaseDetail game, int prevState) {
		game.setPrevState(prevState);
		DownloadRecords.update(game);
	}

	/**
	 * Sets the state of the game and of its stored record, and tells the listeners. An ignored update leaves an
	 * installed game's record installed.
	 */
	public static void updateState(GameBaseDetail game, int state) {
		game.setState(state);
		GameBaseDetail record = DownloadRecords.findById(game.getId());
		if (record != null && !(state == IGNORED && record.getState() == INSTALLED)) {
			record.setState(state);
		}
		DownloadRecords.update(game);
	}
}
