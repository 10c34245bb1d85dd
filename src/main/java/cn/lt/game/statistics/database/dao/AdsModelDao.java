/*
 * Records which game appeared in which ad area in the ads_model table, one row per insert holding
 * game_id and area. Deletion removes every row for a game regardless of area, while the lookup
 * needs both game_id and area to match. Update does nothing.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.AdsModelRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告模型数据库操作
 */
public class AdsModelDao extends AbstractDao<AdsModelRecordData> {
    public AdsModelDao(Context context) {
        super(context);
        this.mTableName = "ads_model";
    }

    @Override
    public void insertSingleData(AdsModelRecordData entityData) {
        if (entityData == null)
            throw new NullArgException("传入参数AdsModelRecordData 对象引用为空...");
        ContentValues values = new ContentValues();
        values.put("game_id", entityData.getGame_id());
        values.put("area", entityData.getArea());
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(AdsModelRecordData entityData) {
        if (entityData == null)
            throw new NullArgException("传入参数AdsModelRecordData 对象引用为空...");
        if (TextUtils.isEmpty(entityData.getGame_id() + ""))
            throw new NullArgException("传入的参数不正确，game_id属性为 “null” 或者 “” ...");
        // All areas recorded for this game are deleted in one statement.
        mDb.delete(mTableName, "game_id=?", new String[]{entityData.getGame_id() + ""});
    }

    @Override
    public void updateSingleData(AdsModelRecordData entityData, UpdateTableType type) {

    }

    @Override
    public AdsModelRecordData requireSingleData(AdsModelRecordData entityData) {
        AdsModelRecordData adsModelRecordData = null;
        if (entityData == null)
            throw new NullArgException("传入参数AdsModelRecordData 对象引用为空...");
        // Both placeholders must match, and getArea() supplies the second argument as is. The
        // returned object carries only the area, not the game id, so a non-null result mostly
        // signals that the pair is stored.
        Cursor cursor = mDb.query(mTableName, null, "game_id=? and area=?", new String[]{entityData.getGame_id() + "",entityData.getArea()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            adsModelRecordData = new AdsModelRecordData();
            adsModelRecordData.setArea(cursor.getString(cursor.getColumnIndex("area")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return adsModelRecordData;
    }

    @Override
    protected List<AdsModelRecordData> rowMaps(Cursor cursor) {
        List<AdsModelRecordData> datas = null;
        // Null, not an empty list, comes back for a null or empty cursor. The loop reads every row
        // of a fresh cursor because that cursor starts before the first row.
        if (cursor != null && cursor.getCount() > 0) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                AdsModelRecordData recordData = new AdsModelRecordData();
                recordData.setGame_id(cursor.getInt(cursor.getColumnIndex("game_id")));
                recordData.setArea(cursor.getString(cursor.getColumnIndex("area")));
                datas.add(recordData);
            }
        }
        return datas;
    }
}
