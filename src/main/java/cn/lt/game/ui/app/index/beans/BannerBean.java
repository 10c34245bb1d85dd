/*
 * Adds an image URL to the inherited game detail fields, stored and returned as given.
 */
package cn.lt.game.ui.app.index.beans;

import cn.lt.game.model.GameBaseDetail;

public class BannerBean extends GameBaseDetail {

    protected String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
