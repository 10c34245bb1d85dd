/*
 * JSON shape of a game in a list. toGameDetail turns it into a GameBaseDetail and parses the
 * number strings on the way.
 */
package cn.lt.game.model;

/** A game of a list, as the server answers it. */
public class GameLists {
	public int id;
	public String title;
	public String icon;
	/** Bytes, as a decimal string. */
	public String size;
	/** The download count, as a string. */
	public String download_display;
	public String pkgname;
	public String download_link;
	public String version;
	public String version_code;
	public String md5;

	/** A new game record of this game, not yet downloaded. */
	public GameBaseDetail toGameDetail() {
		GameBaseDetail detail = new GameBaseDetail();
		detail.setId(id);
		detail.setName(title);
		detail.setLogoUrl(icon);
		detail.setPkgName(pkgname);
		detail.setDownUrl(download_link);
		// A missing or empty size becomes 0, which getDownPercent treats as unknown. Any other
		// text must be a decimal number, or parseLong throws NumberFormatException.
		detail.setPkgSize(size == null || size.isEmpty() ? 0 : Long.parseLong(size));
		detail.setVersion(version);
		// Without a version code the record keeps 0, and non-numeric text throws.
		if (version_code != null && !version_code.isEmpty()) {
			detail.setVersionCode(Integer.parseInt(version_code));
		}
		detail.setMd5(md5);
		return detail;
	}
}
