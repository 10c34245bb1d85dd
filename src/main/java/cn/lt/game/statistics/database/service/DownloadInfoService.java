/*
 * Reads, upserts and deletes DownloadTempInfoData rows through a DAO the caller supplies, closing
 * that DAO at the end of each method. The insert path looks up the stored row first, updates it in
 * add mode if found and inserts otherwise. Before that update it may replace the incoming previous
 * state with the stored one. ACTION lists operation names; none of the methods here read it.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.model.State;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.DownloadTempInfoData;

/**
 * Description: DownloadTempInfo表操作类
 */

public class DownloadInfoService extends AbstractService<DownloadTempInfoData> {

    public DownloadInfoService(Context context) {
        super(context);
    }

    @Override
    public DownloadTempInfoData getSingleDataFromDB(DownloadTempInfoData data,
                                                    AbstractDao<DownloadTempInfoData> dataAbstractDao) {
        // Stays null when no row matches or the read throws, so callers must handle a null result.
        DownloadTempInfoData downloadTempInfoData = null;
        try {
            downloadTempInfoData = dataAbstractDao.requireSingleData(data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        dataAbstractDao.close();
        return downloadTempInfoData;
    }

    @Override
    public void insertSingleDataToDB(DownloadTempInfoData recordData,
                                     AbstractDao<DownloadTempInfoData> abstractDao) {
        try {
            DownloadTempInfoData storedData = abstractDao.requireSingleData(recordData);
            if (storedData != null) {
                // Only an incoming previous state of STOPPED or FAILED can be replaced; any other
                // incoming state is written as given.
                if(State.STOPPED==recordData.getmPreState()||
                        State.FAILED==recordData.getmPreState()){
                    int storedState = storedData.getmPreState();
                    // For example, stored UPDATE with incoming FAILED: the record is set to UPDATE
                    // before the update, so the stored state is kept.
                    if (storedState == State.UPDATE||storedState== State.NONE) {
                        //如果历史下载状态信息为未开始或者下载失败时，不做修改
                        recordData.setmPreState(storedState);
                    }
                }
                abstractDao.updateSingleData(recordData, AbstractDao.UpdateTableType.add);
            } else {
                abstractDao.insertSingleData(recordData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }

    @Override
    public void deleteSingleDataFromDB(DownloadTempInfoData recordData, AbstractDao<DownloadTempInfoData> abstractDao) {
        try {
            abstractDao.deleteSingleData(recordData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }

    public enum ACTION {
        DELETE, GET, INSERT, GET_AUTO, INSERT_AUTO;
    }
}
