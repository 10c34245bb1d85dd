/*
 * Deletes one DownloadData row through the caller's DAO without reading it first. Any exception is
 * printed and logged under TAG, and the DAO is closed afterwards.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.DownloadData;

/**
 * Description: 下载数据表操作类
 */

public class DownloadService extends AbstractService<DownloadData> {


    public DownloadService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(DownloadData downloadData, AbstractDao<DownloadData> downloadDataAbstractDao) {
        try {
            downloadDataAbstractDao.deleteSingleData(downloadData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        downloadDataAbstractDao.close();
    }
}
