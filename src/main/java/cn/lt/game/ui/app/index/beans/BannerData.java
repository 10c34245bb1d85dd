/*
 * Exposes one banner's JSON fields through the IBanner getters, so banner code reads camel-case
 * names such as getImageUrl instead of the keys.
 */
package cn.lt.game.ui.app.index.beans;

/** One slide of the index banner, as the server sends it. Field names are the JSON keys. */
public class BannerData implements IBanner {

	private int forum_id;
	private int game_id;
	private int gift_id;
	/**
	 * Returned by getImageUrl.
	 */
	private String image;
	private String package_name;
	private int templ_id;
	private int type;
	private String web_url;

	@Override
	public int getForumId() {
		return forum_id;
	}

	@Override
	public int getGameId() {
		return game_id;
	}

	@Override
	public int getGiftId() {
		return gift_id;
	}

	@Override
	public String getImageUrl() {
		return image;
	}

	@Override
	public String getPackageName() {
		return package_name;
	}

	@Override
	public int getTemplId() {
		return templ_id;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getWebUrl() {
		return web_url;
	}
}
