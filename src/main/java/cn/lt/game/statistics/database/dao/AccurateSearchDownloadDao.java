/*
 * Maps search-download records to and from the search_download_request table through the database
 * handle and table name held by the base class. Insert writes the search word id and type, delete
 * and lookup both key on search_words_id, and rowMaps turns a query cursor into entity objects.
 * Update is a no-op, so a stored row can only be replaced by deleting it and inserting again.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.AccurateSearchData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确查询下载数据库操作
 */
public class AccurateSearchDownloadDao extends AbstractDao<AccurateSearchData> {

    public AccurateSearchDownloadDao(Context context) {
        super(context);
        // Every statement below reads mTableName, so it has to be set before any of them run.
        mTableName = "search_download_request";
    }

    @Override
    public void insertSingleData(AccurateSearchData entityData) {
        if (entityData == null) throw new NullArgException("传入参数AccurateSearchData 对象引用为空...");
        ContentValues values = new ContentValues();
        values.put("search_words_id", entityData.getSearch_words_id());
        values.put("type", entityData.getType());
        // created_at is never written here; the value read back later is whatever the table stores
        // for that column.
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(AccurateSearchData entityData) {
        if (entityData == null) throw new NullArgException("传入参数AccurateSearchData 对象引用为空...");
        // Only -1 is refused. Any other id, 0 included, is turned into text with + "" and deletes
        // every row carrying that id.
        if (entityData.getSearch_words_id() == -1)
            throw new NullArgException("传入的参数不正确，gameId属性为 “null” 或者 “” ...");
        mDb.delete(mTableName, "search_words_id=?", new String[]{entityData.getSearch_words_id() + ""});
    }

    @Override
    public void updateSingleData(AccurateSearchData entityData, UpdateTableType type) {
    }

    @Override
    public AccurateSearchData requireSingleData(AccurateSearchData entityData) {
        AccurateSearchData accurateSearchData = null;
        if (entityData == null) throw new NullArgException("传入参数AccurateSearchData 对象引用为空...");
        // Only the first matching row is mapped, so extra rows with a duplicate id are ignored.
        // When nothing matches, null is returned.
        Cursor cursor = mDb.query(mTableName, null, "search_words_id=?", new String[]{entityData.getSearch_words_id() + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            accurateSearchData = new AccurateSearchData();
            accurateSearchData.setSearch_words_id(cursor.getInt(cursor.getColumnIndex("search_words_id")));
            accurateSearchData.setType(cursor.getString(cursor.getColumnIndex("type")));
            accurateSearchData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return accurateSearchData;
    }

    @Override
    protected List<AccurateSearchData> rowMaps(Cursor cursor) {
        // Returns null rather than an empty list when the cursor is null or has no rows, and
        // closes the cursor in both cases.
        List<AccurateSearchData> datas = null;
        if (cursor != null && cursor.getCount() > 0) {
            datas = new ArrayList<>();
            // moveToNext starts from the cursor's current position; a freshly queried cursor sits
            // before the first row, so each row is read once.
            while (cursor.moveToNext()) {
                AccurateSearchData searchData = new AccurateSearchData();
                searchData.setSearch_words_id(cursor.getInt(cursor.getColumnIndex("search_words_id")));
                searchData.setType(cursor.getString(cursor.getColumnIndex("type")));
                searchData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                datas.add(searchData);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }
}
