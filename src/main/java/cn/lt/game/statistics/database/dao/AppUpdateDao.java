/*
 * Stores app upgrade records in the upgrade table and addresses them by userId. Insert requires a
 * non-empty update type and writes type, count, target version and user id. Update rewrites only
 * the type and target version the caller supplied. The lookup returns the first row for a user
 * with every column, created_at included. Delete is a no-op.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.AppUpdateRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/**
 * app更新数据数据库操作
 */
public class AppUpdateDao extends AbstractDao<AppUpdateRecordData> {

    public AppUpdateDao(Context context) {
        super(context);
        mTableName = "upgrade";
    }

    @Override
    public void insertSingleData(AppUpdateRecordData entityData) {
        if (entityData == null)
            throw new NullArgException("传入参数AppUpdateRecordData 对象引用为空...");
        // An empty or null type is refused here, whereas update just skips that field.
        if (TextUtils.isEmpty(entityData.getUpdateType()))
            throw new NullArgException("传入参数更新类型为空...");
        ContentValues values = new ContentValues();
        values.put("type", entityData.getUpdateType());
        values.put("count", entityData.getCount());
        values.put("target_version", entityData.getTargetVersion());
        values.put("userId", entityData.getUserId());
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(AppUpdateRecordData entityData) {

    }

    @Override
    public void updateSingleData(AppUpdateRecordData entityData, UpdateTableType type) {
        if (entityData == null)
            throw new NullArgException("传入参数AppUpdateRecordData 对象引用为空...");
        // Only -1 is refused as a user id; any other value selects every row with that userId.
        if (entityData.getUserId() == -1)
            throw new NullArgException("传入的参数不正确，userid==-1” ...");
        ContentValues values = new ContentValues();
        // Fields left empty keep their stored values: with type "x" and an empty target version,
        // only type is rewritten. If both are empty, the ContentValues stay empty and
        // SQLiteDatabase.update throws IllegalArgumentException for empty values. count is never
        // changed here.
        if (!TextUtils.isEmpty(entityData.getUpdateType())) {
            values.put("type", entityData.getUpdateType());
        }
        if (!TextUtils.isEmpty(entityData.getTargetVersion())) {
            values.put("target_version", entityData.getTargetVersion());
        }
        mDb.update(mTableName, values, "userId=?", new String[]{entityData.getUserId() + ""});
    }

    @Override
    public AppUpdateRecordData requireSingleData(AppUpdateRecordData entityData) {
        AppUpdateRecordData recordData = null;
        if (entityData == null)
            throw new NullArgException("传入参数AppUpdateRecordData 对象引用为空...");
        // The first row for the user wins, and null is returned when the user has none.
        Cursor cursor = mDb.query(mTableName, null, "userId=?", new String[]{entityData.getUserId() + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            recordData = new AppUpdateRecordData();
            recordData.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            recordData.setTargetVersion(cursor.getString(cursor.getColumnIndex("target_version")));
            recordData.setUpdateType(cursor.getString(cursor.getColumnIndex("type")));
            recordData.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            recordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return recordData;
    }

    @Override
    protected List<AppUpdateRecordData> rowMaps(Cursor cursor) {
        List<AppUpdateRecordData> datas = null;
        // Null comes back for a null or empty cursor, and the cursor is closed either way.
        if (cursor != null && cursor.getCount() > 0) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Unlike requireSingleData, rows mapped here do not get userId set.
                AppUpdateRecordData recordData = new AppUpdateRecordData();
                recordData.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                recordData.setUpdateType(cursor.getString(cursor.getColumnIndex("type")));
                recordData.setTargetVersion(cursor.getString(cursor.getColumnIndex("target_version")));
                recordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                datas.add(recordData);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }
}
