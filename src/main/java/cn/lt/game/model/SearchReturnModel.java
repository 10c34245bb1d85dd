package cn.lt.game.model;

import java.util.List;

/** A search answer: {"total":n,"data":[game...]}. */
public class SearchReturnModel {

	/** The number of matches, over all pages. */
	public int total;
	public List<SearchReturnList> data;

	/** A game found. */
	public static class SearchReturnList {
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
}
