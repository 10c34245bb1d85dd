/*
 * Holds one game of the index JSON; GameBeanConverter turns it into a downloadable GameBaseDetail.
 */
package cn.lt.game.ui.app.index.beans;

/** A game of the index page, as the server sends it. Field names are the JSON keys. */
public class GameBaseFromJsonData {

	private int id;
	private String title;
	private String cat;
	/** Bytes. */
	private long size;
	private String download_display;
	private String review;
	private String icon;
	/** URL of the mark image shown on the icon. */
	private String symbol;
	private int forum_id;
	private int tmpl_id;
	/**
	 * Unlike the other fields, the key pkgname is read through getPackageName.
	 */
	private String pkgname;
	private String download_link;
	private String version;
	/**
	 * Kept as a string; GameBeanConverter parses it into a number.
	 */
	private String version_code;
	private String md5;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCat() {
		return cat;
	}

	public long getSize() {
		return size;
	}

	public String getDownload_display() {
		return download_display;
	}

	public String getReview() {
		return review;
	}

	public String getIcon() {
		return icon;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getForum_id() {
		return forum_id;
	}

	public int getTmpl_id() {
		return tmpl_id;
	}

	public String getPackageName() {
		return pkgname;
	}

	public String getDownload_link() {
		return download_link;
	}

	public String getVersion() {
		return version;
	}

	public String getVersion_code() {
		return version_code;
	}

	public String getMd5() {
		return md5;
	}
}
