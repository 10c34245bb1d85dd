/*
 * Adds the favourites table's extra columns to a game record. Most of them can only be set. size
 * holds display text, while the parent's pkgSize holds bytes.
 */
package cn.lt.game.model;

/** A favourite game as the favourites table keeps it. */
public class GameDetail extends GameBaseDetail {

	private static final long serialVersionUID = 1L;

	private String category;
	/** The size as shown, e.g. "0.29M". */
	private String size;
	private String path;
	private String otherMsgTitle;
	private String infoReleaseTime;
	private int categoryTag;
	private String otherMsgId;

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setOtherMsgTitle(String otherMsgTitle) {
		this.otherMsgTitle = otherMsgTitle;
	}

	public void setInfoReleaseTime(String infoReleaseTime) {
		this.infoReleaseTime = infoReleaseTime;
	}

	public void setCategoryTag(int categoryTag) {
		this.categoryTag = categoryTag;
	}

	public void setOtherMsgId(String otherMsgId) {
		this.otherMsgId = otherMsgId;
	}
}
