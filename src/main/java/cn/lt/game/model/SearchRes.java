/*
 * Holds a search response; its counts arrive as strings, and each result carries only a comment
 * count.
 */
package cn.lt.game.model;

import java.util.List;

public class SearchRes {

	public String msg;
	public String msgbox;
	public List<DataJson> dataJson;
	public class DataJson{
		public String recordCount;
		public String pageCount;
		public List<ModelList> modelList;
	}
	public class ModelList{
		public String commentCnt;
	}
}
