/*
 * JSON shape of one page of a category's games; each entry is a GameLists under its own name.
 */
package cn.lt.game.model;

import java.util.List;

/** A page of a category's games: {"data":{"lists":[...],"total_page":"n"}}. */
public class CatsItemResModel {

	public Data data;

	public static class Data {
		public List<CatsItemResList> lists;
		/** The number of pages, as a string. */
		public String total_page;
	}

	public static class CatsItemResList extends GameLists {
	}
}
