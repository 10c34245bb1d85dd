/*
 * Holds one index topic as parsed; updated_at stays a raw string and is not parsed as a date.
 */
package cn.lt.game.ui.app.index.beans;

/** A topic of the index page. Field names are the JSON keys. */
public class IndexTopicData {

	private int id;
	private String title;
	private String review;
	private String image;
	private String updated_at;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getReview() {
		return review;
	}

	public String getImage() {
		return image;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
