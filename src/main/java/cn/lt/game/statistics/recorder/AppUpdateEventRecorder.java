/*
 * Logs the package name, then saves an AppUpdateRecordData for an app update with a fixed 1, two
 * null fields and the caller's result code.
 */
package cn.lt.game.statistics.recorder;

import android.util.Log;

import cn.lt.game.statistics.entity.AppUpdateRecordData;
import cn.lt.game.statistics.manger.StatManger;

public class AppUpdateEventRecorder {

    public void eventForAppUpdate(String packageName, int result) {

        Log.i("GOOD","****eventForAppUpdate:"+packageName );

        StatManger.self().save(new AppUpdateRecordData(packageName, 1, null, null, result));
    }

}
