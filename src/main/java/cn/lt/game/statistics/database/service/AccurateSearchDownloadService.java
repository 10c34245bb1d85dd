/*
 * Forwards single insert and delete requests for AccurateSearchData straight to the DAO the caller
 * passes in, without reading the stored row first. Each method catches any DAO exception and then
 * closes that DAO.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AccurateSearchData;

public class AccurateSearchDownloadService extends AbstractService<AccurateSearchData> {
    public AccurateSearchDownloadService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(AccurateSearchData accurateSearchData,AbstractDao<AccurateSearchData>
            accurateSearchDataAbstractDao) {
        try {
            accurateSearchDataAbstractDao.deleteSingleData(accurateSearchData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        // The close is outside the try, so it runs after a caught failure as well as after a
        // successful delete.
        accurateSearchDataAbstractDao.close();
    }

    @Override
    public void insertSingleDataToDB(AccurateSearchData accurateSearchData,AbstractDao<AccurateSearchData>
            accurateSearchDataAbstractDao) {
        try {
            accurateSearchDataAbstractDao.insertSingleData(accurateSearchData);
        } catch (Exception e) {
            // Unlike the delete path, a failed insert is only printed, not written to the log
            // under TAG.
            e.printStackTrace();
        }
        accurateSearchDataAbstractDao.close();
    }
}
