/*
 * Holds two counts as parsed from the JSON, read-only through getters.
 */
package cn.lt.game.ui.app.index.beans;

/** The offline and online game counts of the index page. */
public class CatData {

	private int offline;
	private int online;

	public int getOffline() {
		return offline;
	}

	public int getOnline() {
		return online;
	}
}
