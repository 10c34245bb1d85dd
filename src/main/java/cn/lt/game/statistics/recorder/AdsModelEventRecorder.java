/*
 * Saves an AdsModelRecordData holding a game id and an area string. The public method only
 * forwards to a private helper that performs the save.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.AdsModelRecordData;
import cn.lt.game.statistics.manger.StatManger;

public class AdsModelEventRecorder {

    public void eventForAdsModel(int gameId, String area) {

        eventForRank(gameId, area);
    }

    private void eventForRank(int gameId, String area) {
        StatManger.self().save(new AdsModelRecordData(gameId, area));
    }
}
