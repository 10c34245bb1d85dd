/*
 * Holds an entry button's label, colour, page_name and templ_id as parsed; getColor returns the
 * colour untouched, so any '#' is left to the caller.
 */
package cn.lt.game.ui.app.index.beans;

/** One entry button of the index page. The color may come with or without '#'. */
public class EntryData {

	private String title;
	private String color;
	private String page_name;
	private int templ_id;

	public String getTitle() {
		return title;
	}

	public String getColor() {
		return color;
	}

	public String getPage_name() {
		return page_name;
	}

	public int getTempl_id() {
		return templ_id;
	}
}
