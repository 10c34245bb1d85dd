/*
 * Removes ActiveRecordData by first reading the stored row through the caller's DAO and then
 * choosing between deleting it and updating it. The DAO is closed at the end whether or not the
 * read or write failed.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.ActiveRecordData;

/**
 * Description: 活动数据表数据业务逻辑操作类
 */

public class ActiveService extends AbstractService<ActiveRecordData> {
    public ActiveService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(ActiveRecordData activeRecordData, AbstractDao<ActiveRecordData> activeRecordDataAbstractDao) {
        try {
            // The incoming record is used as the lookup key; when nothing is stored, neither
            // delete nor update runs and the method only closes the DAO.
            ActiveRecordData mActiveRecordData = activeRecordDataAbstractDao.requireSingleData
                    (activeRecordData);
            if (mActiveRecordData != null) {
                // The choice uses the stored click count, not the incoming one: stored 0 or less
                // deletes the row, while stored 3 leads to an update in cut mode with the incoming
                // record.
                if (mActiveRecordData.getClick_count() <= 0) {
                    activeRecordDataAbstractDao.deleteSingleData(activeRecordData);
                } else {
                    activeRecordDataAbstractDao.updateSingleData(activeRecordData, AbstractDao.UpdateTableType.cut);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        activeRecordDataAbstractDao.close();
    }
}
