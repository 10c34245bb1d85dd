/*
 * Holds a rank-list response: status, message, and one page of GameLists with its total page
 * count.
 */
package cn.lt.game.model;

import java.util.List;

public class RankModel {
	public int status;
	public String message;
	public RankData data;
	
	public class RankData{
		public int total_page;
		public List<GameLists> lists;
	}

}
