/*
 * Writes download and install events to the download_install table and reads them back through
 * rowMaps. Only insertSingleData and rowMaps do any work. Delete and update are empty and
 * requireSingleData always returns null, so single rows can't be looked up or changed through this
 * class.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.DownloadData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends AbstractDao<DownloadData> {

    public DownloadDao(Context context) {
        super(context);
        mTableName = "download_install";
    }

    @Override
    public void insertSingleData(DownloadData entityData) {
        if (entityData == null)
            throw new NullArgException("传入参数DownloadData 对象引用为空...");
        ContentValues values = new ContentValues();
        values.put("app_id", entityData.getApp_id());
        values.put("status", entityData.getStatus());
        values.put("type", entityData.getType());
        values.put("reason", entityData.getReason());
        // Each call adds a new row; nothing merges repeated events for the same app_id.
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(DownloadData entityData) {

    }

    @Override
    public void updateSingleData(DownloadData entityData, UpdateTableType type) {

    }

    @Override
    public DownloadData requireSingleData(DownloadData entityData) {
        return null;
    }

    @Override
    protected List<DownloadData> rowMaps(Cursor cursor) {
        List<DownloadData> datas = null;
        // Returns null for a null or empty cursor rather than an empty list and closes the cursor
        // in all cases. A fresh cursor starts before the first row, so every row is read.
        if (cursor != null && cursor.getCount() > 0) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                DownloadData downloadData = new DownloadData();
                downloadData.setApp_id(cursor.getInt(cursor.getColumnIndex("app_id")));
                downloadData.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                downloadData.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                downloadData.setType(cursor.getString(cursor.getColumnIndex("type")));
                datas.add(downloadData);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }
}
