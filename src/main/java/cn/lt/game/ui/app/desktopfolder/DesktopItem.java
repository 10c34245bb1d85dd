/*
 * Plain holder for one desktop folder cell. GridItemAdapter shows logo when it is set and
 * otherwise loads logoUrl. GridItemClickListener launches the game by packageName, or opens its
 * detail by id, where an id of 0 means there is nothing to open.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.graphics.drawable.Drawable;

/** A cell of the desktop folder: an installed game (its icon) or a guessed one (its icon's address); empty as a placeholder. */
public class DesktopItem {

	private Drawable logo;
	private String logoUrl;
	private String name;
	private String packageName;
	private int id;

	public Drawable getLogo() {
		return logo;
	}

	public void setLogo(Drawable logo) {
		this.logo = logo;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
