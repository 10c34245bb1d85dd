/*
 * Wraps each push-record operation (insert, single read, full read, single delete, full delete) in
 * one pattern: call the caller's DAO once, print and log any exception, then close the DAO. Reads
 * return null when the DAO throws, so a null from getSingleDataFromDB or getAllDataFromDB can mean
 * either no data or a failure. Insert writes without checking for an existing row.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.PushRecordData;

import java.util.List;

/**
 * Description: 推送信息操作业务逻辑类
 */

public class PushService extends AbstractService<PushRecordData> {
    public PushService(Context context) {
        super(context);
    }

    @Override
    public void insertSingleDataToDB(PushRecordData recordData, AbstractDao<PushRecordData> abstractDao) {
        try {
            // No lookup precedes the insert, so a duplicate record is passed to the DAO as is.
            abstractDao.insertSingleData(recordData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }

    @Override
    public PushRecordData getSingleDataFromDB(PushRecordData recordData, AbstractDao<PushRecordData> abstractDao) {
        PushRecordData records = null;
        try {
            records = abstractDao.requireSingleData(recordData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
        return records;
    }

    @Override
    public List<PushRecordData> getAllDataFromDB(AbstractDao<PushRecordData> abstractDao) {
        // Left null if requireAll throws; otherwise the DAO's list is returned unchanged.
        List<PushRecordData> records = null;
        try {
            records = abstractDao.requireAll();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
        return records;
    }

    @Override
    public void deleteAllDataFromDB(AbstractDao<PushRecordData> abstractDao) {
        try {
            // Clears the table in a single DAO call; the DAO is closed afterwards even if that
            // call failed.
            abstractDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }

    @Override
    public void deleteSingleDataFromDB(PushRecordData recordData, AbstractDao<PushRecordData> abstractDao) {
        try {
            abstractDao.deleteSingleData(recordData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        abstractDao.close();
    }
}
