/*
 * Wraps an accurate-search download event, its search word id and error message, in an
 * AccurateSearchData record and saves it through StatManger's shared instance.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.AccurateSearchData;
import cn.lt.game.statistics.manger.StatManger;

public class AccurateSearchDownloadEventRecorder {

    public void eventForDownload(int searchWordId, String errMsg) {
        StatManger.self().save(new AccurateSearchData(searchWordId, errMsg));
    }

}
