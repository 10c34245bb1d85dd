/*
 * Wraps a download event's game id, package name, install type and error info in a DownloadData
 * record and saves it through StatManger.
 */
package cn.lt.game.statistics.recorder;

import cn.lt.game.statistics.entity.DownloadData;
import cn.lt.game.statistics.manger.StatManger;

public class DownloadRecorder {

    public void eventForDownload(int gameId, String packageName,String installType,String errorInfo) {
        StatManger.self().save(new DownloadData(gameId,packageName,installType,errorInfo));
    }

}
