/*
 * Holds one topic's click count, download count and creation time as a plain record with getters
 * and setters. StatManger maps this exact class to TopicCollector, so saving a subclass would find
 * no collector.
 */
package cn.lt.game.statistics.entity;

/**
 * Click and download counts of one topic (topic table).
 */
public class TopicRecordData implements DataSuper {
    private int topic_id;
    private int click_count;
    private int download_count;
    private String created_at;

    public TopicRecordData() {
    }

    /**
     * Arguments go in the order topic id, clicks, downloads, time; the counts are stored as given,
     * with no check that keeps them at zero or above.
     */
    public TopicRecordData(int topicId, int clickCount, int downloadCount, String createdAt) {
        this.topic_id = topicId;
        this.click_count = clickCount;
        this.download_count = downloadCount;
        this.created_at = createdAt;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
