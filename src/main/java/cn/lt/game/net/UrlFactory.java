package cn.lt.game.net;

/** Paths of the server's lists. */
public class UrlFactory {

	/** The games of a category. */
	public String getCategoryUrl(int catId) {
		return "/cats/" + catId + "/games";
	}
}
