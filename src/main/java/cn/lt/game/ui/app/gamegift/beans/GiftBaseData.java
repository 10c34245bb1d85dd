/*
 * Carries one gift as parsed from the server's JSON, so field names follow its keys. Only remian
 * and is_received have setters, so they are the fields that can change after parsing.
 */
package cn.lt.game.ui.app.gamegift.beans;

/** A gift as the server answers it; is_received and code are the asking user's. */
public class GiftBaseData {

	private int id;
	/** The full name, with the game's title. */
	private String title;
	/** The gift's own name. */
	private String gift_title;
	/** The game's icon. */
	private String icon;
	private String content;
	/**
	 * total and remian feed FormatUtils.percent in GiftDetailActivity.
	 */
	private int total;
	/** What remains (sic, as the server names it). */
	private int remian;
	private int received_count;
	/**
	 * Decides whether GiftDetailActivity shows the code row.
	 */
	private boolean is_received;
	/** The user's code, empty until claimed. */
	private String code;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getGift_title() {
		return gift_title;
	}

	public String getIcon() {
		return icon;
	}

	public String getContent() {
		return content;
	}

	public int getTotal() {
		return total;
	}

	public int getRemian() {
		return remian;
	}

	public void setRemian(int remian) {
		this.remian = remian;
	}

	public int getReceived_count() {
		return received_count;
	}

	public boolean isIs_received() {
		return is_received;
	}

	public void setIs_received(boolean is_received) {
		this.is_received = is_received;
	}

	public String getCode() {
		return code;
	}
}
