package cn.lt.game.model;

/** A game of a list, as the server answers it. */
public class GameLists {
	public int id;
	public String title;
	public String icon;
	/** Bytes, as a decimal string. */
	public String size;
	/** The download count, as a string. */
	public String download_display;
	public String pkgname;
	public String download_link;
	public String version;
	public String version_code;
	public String md5;
}
