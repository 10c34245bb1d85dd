package cn.lt.game.statistics;

/** Root tokens of the paths (keys of Event.properties). */
public class NodeConstant {

	public static String SearchActivity_main = "SEARCH";
}
