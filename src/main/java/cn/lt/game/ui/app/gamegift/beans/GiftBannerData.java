/*
 * Holds one gift-centre banner, its image and the gift_id that BannerClickListener opens in
 * GiftDetailActivity.
 */
package cn.lt.game.ui.app.gamegift.beans;

/** A banner of the gift centre: its image and the gift it opens. */
public class GiftBannerData {

	private int gift_id;
	private String image;

	public int getGift_id() {
		return gift_id;
	}

	public String getImage() {
		return image;
	}
}
