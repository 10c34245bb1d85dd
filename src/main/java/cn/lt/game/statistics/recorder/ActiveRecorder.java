/*
 * Saves one ActiveRecordData per call through StatManger, with the click count fixed at 1.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.ActiveRecordData;
import cn.lt.game.statistics.manger.StatManger;

public class ActiveRecorder {

    public void eventForActive(int activityId) {
        StatManger.self().save(new ActiveRecordData(activityId, 1));
    }

}
