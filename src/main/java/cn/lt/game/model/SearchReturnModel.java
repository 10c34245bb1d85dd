package cn.lt.game.model;

import java.util.List;

/** A search answer: {"total":n,"data":[game...]}. */
public class SearchReturnModel {

	/** The number of matches, over all pages. */
	public int total;
	public List<SearchReturnList> data;

	/** A game found. */
	public static class SearchReturnList extends GameLists {
	}
}
