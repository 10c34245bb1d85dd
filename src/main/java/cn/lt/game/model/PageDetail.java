/*
 * PageMap.getPageDetail sets only activityClass, so mTempId stays 0 until a caller sets it.
 */
package cn.lt.game.model;

/** The screen a page name opens, and the template id of the click. */
public class PageDetail {

	/** Null when the page name is unknown. */
	public Class<?> activityClass;
	public int mTempId;
}
