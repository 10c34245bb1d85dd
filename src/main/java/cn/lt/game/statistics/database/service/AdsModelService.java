/*
 * Writes ad-module records into the database through the caller's DAO and closes that DAO after
 * the insert.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AdsModelRecordData;

/**
 * Description: 广告模块数据库（临时表）操作类
 */

public class AdsModelService extends AbstractService<AdsModelRecordData> {
    public AdsModelService(Context context) {
        super(context);
    }

    @Override
    public void insertSingleDataToDB(AdsModelRecordData recordData, AbstractDao<AdsModelRecordData> abstractDao) {
        try {
            abstractDao.insertSingleData(recordData);
        } catch (Exception e) {
            // A failed insert is printed but not logged, and the DAO is still closed afterwards
            // because close sits outside the try.
            e.printStackTrace();
        }
        abstractDao.close();
    }

    @Override
    public void deleteSingleDataFromDB(AdsModelRecordData recordData, AbstractDao<AdsModelRecordData> abstractDao) {

    }
}
