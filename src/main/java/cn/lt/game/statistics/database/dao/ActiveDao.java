/*
 * Keeps per-activity click counts in the game_active_click table, keyed by column_active_id. A
 * caller can insert a row with a starting count, add to an existing count through
 * updateSingleData, read the stored count back, or delete the row. requireSingleData returns null
 * when no row has the given id.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.ActiveRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

public class ActiveDao extends AbstractDao<ActiveRecordData> {

    public ActiveDao(Context context) {
        super(context);
        mTableName = "game_active_click";
    }

    @Override
    public void insertSingleData(ActiveRecordData entityData) {
        if (entityData == null) throw new NullArgException("传入参数RankRecordData 对象引用为空...");
        ContentValues values = new ContentValues();
        values.put("column_active_id", entityData.getActivity_id());
        values.put("active_click_count", entityData.getClick_count());
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(ActiveRecordData entityData) {
        if (entityData == null) throw new NullArgException("传入参数ActiveRecordData 对象引用为空...");
        if (TextUtils.isEmpty(entityData.getActivity_id() + ""))
            throw new NullArgException("传入的参数不正确，active_id属性为 “null” 或者 “” ...");
        mDb.delete(mTableName, "column_active_id=?", new String[]{entityData.getActivity_id() + ""});
    }

    @Override
    public void updateSingleData(ActiveRecordData entityData, UpdateTableType type) {
        if (entityData == null) throw new NullArgException("传入参数ActiveRecordData 对象引用为空...");
        // The stored count is raised by the given amount inside SQL rather than overwritten, so a
        // stored 5 with getClick_count() of 3 becomes 8. The type argument is not used, and an id
        // with no row changes nothing.
        String sql = "update " + mTableName + " set  active_click_count=active_click_count+" + entityData.getClick_count() + " where  column_active_id=" + entityData.getActivity_id();

        mDb.execSQL(sql);
    }

    @Override
    public ActiveRecordData requireSingleData(ActiveRecordData entityData) {
        ActiveRecordData activeRecordData = null;
        if (entityData == null) throw new NullArgException("传入参数ActiveRecordData 对象引用为空...");
        // Only active_click_count is copied into the result, and the activity id is left unset.
        // Null comes back when no row matches.
        Cursor cursor = mDb.query(mTableName, null, "column_active_id=? ", new String[]{entityData.getActivity_id() + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            activeRecordData = new ActiveRecordData();
            activeRecordData.setClick_count(cursor.getInt(cursor.getColumnIndex("active_click_count")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return activeRecordData;
    }

    @Override
    protected List<ActiveRecordData> rowMaps(Cursor cursor) {
        List<ActiveRecordData> dataList = null;
        // Returns null, not an empty list, when the cursor is null or empty.
        if (cursor != null && cursor.getCount() > 0) {
            dataList = new ArrayList<>();
            // A freshly queried cursor starts before the first row, so this loop visits every row
            // once.
            while (cursor.moveToNext()) {
                ActiveRecordData activeRecordData = new ActiveRecordData();
                activeRecordData.setActivity_id(cursor.getInt(cursor.getColumnIndex("column_active_id")));
                activeRecordData.setClick_count(cursor.getInt(cursor.getColumnIndex("active_click_count")));
                dataList.add(activeRecordData);
            }
        }
        return dataList;
    }

}
