package cn.lt.game.model;

import java.util.List;

/** A page of topics: {"data":{"list":[topic...],"total_page":n}}. */
public class STAPrevTopicModel {

	public Data data;

	public static class Data {
		public List<STAPrevTopicList> list;
		public int total_page;
	}

	/** One topic. */
	public static class STAPrevTopicList {
		public String id;
		public String image;
		public String review;
		public String title;
		public String updated_at;
	}
}
