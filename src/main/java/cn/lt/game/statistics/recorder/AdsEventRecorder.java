/*
 * Maps four kinds of ad click (image, own product, tag and hot word) to AdsRecordData records.
 * Each public method puts its count into one slot and zero into the other three, then shares one
 * private save path through StatManger.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.AdsRecordData;
import cn.lt.game.statistics.manger.StatManger;

public class AdsEventRecorder {

    public void eventForAdsImage(int count, Page page) {
        eventForAds(count, 0, 0, 0, page);
    }

    public void eventForAdsSolf(int count, Page page) {
        eventForAds(0, count, 0, 0, page);
    }

    public void eventForAdsTag(int count, Page page) {
        eventForAds(0, 0, count, 0, page);
    }

    public void eventForAdsHotWords(int count, Page page) {
        eventForAds(0, 0, 0, count, page);
    }

    /**
     * created_at is passed as null. The Page constants carry the same four names that setPage
     * accepts. A null page fails with NullPointerException on page.type before any record is
     * built.
     */
    private void eventForAds(int imgCount, int appCount, int tagCount, int hotWordsCount, Page page) {
        StatManger.self().save(new AdsRecordData(imgCount, appCount, tagCount, hotWordsCount, null, page.type));
    }


    public enum Page {
        index("index"), rank("rank"), cat("cat"), search("search");

        public String type;

        private Page(String type) {
            this.type = type;
        }
    }


}
