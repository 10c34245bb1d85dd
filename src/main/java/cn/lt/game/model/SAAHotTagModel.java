package cn.lt.game.model;

import java.util.List;

/** The hot search words: {"data":[{"title":"..."}]}. */
public class SAAHotTagModel {

	public List<SAAHotTagData> data;

	/** One hot word. */
	public static class SAAHotTagData {
		public String title;
	}
}
