/*
 * Gson target for the index page response: each field takes the value of the JSON key with the
 * same name, except news, which is read from "new". A key missing from the response leaves its
 * field null, so every getter can return null. Renaming a field changes the key it is read from
 * unless a SerializedName annotation keeps the old key. Getters and setters pass the stored
 * references through unchanged.
 */
package cn.lt.game.ui.app.index.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexBean {
    private List<BannerData> slide;
    private List<IndexTopicData> topic;
    /**
     * The one field of game type that holds a single object rather than a list.
     */
    private GameBaseFromJsonData special;
    /**
     * "new" is a Java keyword and cannot name a field, so the annotation binds that key to news.
     */
    @SerializedName("new")
    private List<GameBaseFromJsonData> news;
    private List<GameBaseFromJsonData> hot;
    private List<GameBaseFromJsonData> list1;
    private List<GameBaseFromJsonData> list2;
    private List<GameBaseFromJsonData> list3;
    private List<GameBaseFromJsonData> list4;
    private List<EntryData> enters;
    /**
     * Holds bare integers, not objects, so any details for these entries must come from elsewhere.
     */
    private List<Integer> raiders;
    private CatData cats;


    public List<IndexTopicData> getTopic() {
        return topic;
    }

    public void setTopic(List<IndexTopicData> topic) {
        this.topic = topic;
    }

    public List<BannerData> getSlide() {
        return slide;
    }

    public void setSlide(List<BannerData> slide) {
        this.slide = slide;
    }

    public GameBaseFromJsonData getSpecial() {
        return special;
    }

    public void setSpecial(GameBaseFromJsonData special) {
        this.special = special;
    }

    public List<GameBaseFromJsonData> getNews() {
        return news;
    }

    public void setNews(List<GameBaseFromJsonData> news) {
        this.news = news;
    }

    public List<GameBaseFromJsonData> getHot() {
        return hot;
    }

    public void setHot(List<GameBaseFromJsonData> hot) {
        this.hot = hot;
    }

    public List<GameBaseFromJsonData> getList1() {
        return list1;
    }

    public void setList1(List<GameBaseFromJsonData> list1) {
        this.list1 = list1;
    }

    public List<GameBaseFromJsonData> getList2() {
        return list2;
    }

    public void setList2(List<GameBaseFromJsonData> list2) {
        this.list2 = list2;
    }

    public List<GameBaseFromJsonData> getList3() {
        return list3;
    }

    public void setList3(List<GameBaseFromJsonData> list3) {
        this.list3 = list3;
    }

    public List<GameBaseFromJsonData> getList4() {
        return list4;
    }

    public void setList4(List<GameBaseFromJsonData> list4) {
        this.list4 = list4;
    }

    public CatData getCats() {
        return cats;
    }

    public void setCats(CatData cats) {
        this.cats = cats;
    }

    public List<Integer> getRaiders() {
        return raiders;
    }

    public void setRaiders(List<Integer> raiders) {
        this.raiders = raiders;
    }

    public List<EntryData> getEnters() {
        return enters;
    }

    public void setEnters(List<EntryData> enters) {
        this.enters = enters;
    }

}
