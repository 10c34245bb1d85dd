package cn.lt.game.model;

import java.util.List;

/** The games of a topic: {"data":{"list":[game...]}}. */
public class SPTDAModel {

	public Data data;

	public static class Data {
		public List<SPTDAList> list;
	}

	/** A game of the topic. */
	public static class SPTDAList extends GameLists {
	}
}
