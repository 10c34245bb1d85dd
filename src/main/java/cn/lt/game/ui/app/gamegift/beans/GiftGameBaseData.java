/*
 * Holds one game that has gifts, as parsed from JSON; it has only getters, and its field names
 * match the JSON keys.
 */
package cn.lt.game.ui.app.gamegift.beans;

/** A game that has gifts, with how many. */
public class GiftGameBaseData {

	private int id;
	private String title;
	private String icon;
	private int gift_count;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public int getGift_count() {
		return gift_count;
	}
}
