/*
 * Holds the gift-center payload: a wrapper whose data field carries one GiftCenter, which in turn
 * holds three lists, last and hot gift entries plus banner entries, each reached only through
 * plain getters and setters.
 */
package cn.lt.game.ui.app.gamegift.beans;

import java.util.List;

/**
 * Describe:礼包中心
 */
public class GiftCenterBean {
    private GiftCenter data;

    public GiftCenter getData() {
        return data;
    }

    public void setData(GiftCenter data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each GiftCenter instance is tied to an enclosing GiftCenterBean.
     */
    public class GiftCenter {
        private List<GiftBaseData> last;
        private List<GiftBaseData> hot;

        public List<GiftBaseData> getLast() {
            return last;
        }

        public void setLast(List<GiftBaseData> last) {
            this.last = last;
        }

        public List<GiftBaseData> getHot() {
            return hot;
        }

        public void setHot(List<GiftBaseData> hot) {
            this.hot = hot;
        }

        public List<GiftBannerData> getBanner() {
            return banner;
        }

        public void setBanner(List<GiftBannerData> banner) {
            this.banner = banner;
        }

        private List<GiftBannerData> banner;
    }
}
