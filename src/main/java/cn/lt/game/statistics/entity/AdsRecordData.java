/*
 * Carries the ad click counts for one page: ad image, own-product, category tag and hot-word
 * clicks, plus a creation time and the page name. AdsEventRecorder fills one count and leaves the
 * other three at zero. The page name is checked against a fixed set whenever it is set.
 */
package cn.lt.game.statistics.entity;

import cn.lt.game.statistics.exception.WrongAdsPageArgException;

public class AdsRecordData implements DataSuper {
    private int img_click_count;     //广告图点击次数
    private int app_click_count;    // 添加自己产品点击次数
    private int tag_click_count;    //分类标签点击次数
    private int hot_words_click_count;    //热词点击次数
    private String created_at;       //事件创建时间
    private String page;    //所属页面

    public AdsRecordData() {
    }

    /**
     * This goes through the setters instead of assigning fields, so the page check in setPage also
     * runs here. An unknown page makes construction throw.
     */
    public AdsRecordData(int imgClickCount,
                         int appClickCount,
                         int tagClickCount,
                         int hotWordsClickCount,
                         String createdAt,
                         String page
    ) {
        this.setApp_click_count(appClickCount);
        this.setCreated_at(createdAt);
        this.setHot_words_click_count(hotWordsClickCount);
        this.setImg_click_count(imgClickCount);
        this.setPage(page);
        this.setTag_click_count(tagClickCount);
    }

    public int getImg_click_count() {
        return img_click_count;
    }

    public void setImg_click_count(int img_click_count) {
        this.img_click_count = img_click_count;
    }

    public int getApp_click_count() {
        return app_click_count;
    }

    public void setApp_click_count(int app_click_count) {
        this.app_click_count = app_click_count;
    }

    public int getTag_click_count() {
        return tag_click_count;
    }

    public void setTag_click_count(int tag_click_count) {
        this.tag_click_count = tag_click_count;
    }

    public int getHot_words_click_count() {
        return hot_words_click_count;
    }

    public void setHot_words_click_count(int hot_words_click_count) {
        this.hot_words_click_count = hot_words_click_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPage() {
        return page;
    }

    /**
     * Only index, rank, search or cat is accepted. Any other value, including null, throws
     * WrongAdsPageArgException and keeps the previous page. The comparison calls equals on the
     * literals, so a null page reaches the throw rather than failing with NullPointerException.
     * The exception is thrown without a throws clause, so it is unchecked.
     */
    public void setPage(String page) {
        if ("index".equals(page) || "rank".equals(page)
                || "search".equals(page) || "cat".equals(page)) {
            this.page = page;
        } else {
            throw new WrongAdsPageArgException("错误的参数：page，应该在index，rank，search，cat中取值。。。");
        }
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
