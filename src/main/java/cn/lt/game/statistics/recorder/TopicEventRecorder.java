/*
 * Records topic events. A direct visit puts its count in the view slot and a download puts its
 * count in the download slot, with the other slot zero and the date null. Each call saves one
 * TopicRecordData through StatManger.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.TopicRecordData;
import cn.lt.game.statistics.manger.StatManger;

public class TopicEventRecorder {

    /**
     * 直接触达专题事件
     */
    public void eventForTopicTouch(int id, int count) {
        eventForTopic(id, count, 0, null);
    }

    /**
     * 由专题下载带来的影响
     */
    public void eventForTopicDownload(int id, int count) {
        eventForTopic(id, 0, count, null);
    }

    private void eventForTopic(int id, int vcount, int dcount, String date) {
        StatManger.self().save(new TopicRecordData(id, vcount, dcount, date));
    }
}
