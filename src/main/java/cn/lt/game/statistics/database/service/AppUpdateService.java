/*
 * Deletes one AppUpdateRecordData row through the caller's DAO with no lookup first. Any failure
 * is printed and logged under TAG, and the DAO is then closed whether or not the delete succeeded.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AppUpdateRecordData;

/**
 * Description: APP更新数据操作类
 */

public class AppUpdateService extends AbstractService<AppUpdateRecordData> {
    public AppUpdateService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(AppUpdateRecordData recordData, AbstractDao<AppUpdateRecordData> abstractDao) {
        try {
            abstractDao.deleteSingleData(recordData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }
}
