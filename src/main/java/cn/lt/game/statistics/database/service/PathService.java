/*
 * Removes or reduces PathRecordData rows based on the count read back from the database, and
 * closes the DAO after the call.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.PathRecordData;

public class PathService extends AbstractService<PathRecordData> {
    public PathService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(PathRecordData pathRecordData, AbstractDao<PathRecordData> pathRecordDataAbstractDao) {
        try {
            // A null result means no matching row, so nothing is changed.
            PathRecordData request_data = pathRecordDataAbstractDao.requireSingleData(pathRecordData);
            if (request_data != null) {
                // Stored count 0 or less deletes the row; otherwise the cut-mode update runs only
                // when the incoming count is also positive, so stored 5 with incoming 0 leaves the
                // row unchanged.
                if (request_data.getCount() <= 0) {
                    pathRecordDataAbstractDao.deleteSingleData(pathRecordData);
                } else {
                    if (pathRecordData.getCount() > 0) {
                        pathRecordDataAbstractDao.updateSingleData(pathRecordData, AbstractDao.UpdateTableType.cut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        pathRecordDataAbstractDao.close();
    }
}
