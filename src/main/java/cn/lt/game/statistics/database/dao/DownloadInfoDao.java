/*
 * Keeps temporary per-game download details in download_info: state before download, package name,
 * topic id, trigger path and search word id. Rows are keyed by mGameId, with 0 treated as no id,
 * so insert and delete refuse it. The lookup falls back to the package name when the game id is 0.
 * Update rewrites every field except mGameId and mPackageName for the row with that game id.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao extends AbstractDao<DownloadTempInfoData> {


    public DownloadInfoDao(Context context) {
        super(context);
        mTableName = "download_info";
    }

    @Override
    public void insertSingleData(DownloadTempInfoData entityData) {
        // A game id of 0 is refused together with a null object, so rows added here always have a
        // non-zero mGameId.
        if (entityData == null || entityData.getmGameId() == 0)
            throw new NullArgException("传入参数DownloadInfoData 对象引用为空或者gameId为空...");
        ContentValues values = new ContentValues();
        values.put("mGameId", entityData.getmGameId());
        values.put("mPreState", entityData.getmPreState());
        values.put("mPackageName", entityData.getmPackageName());
        values.put("mTopicId", entityData.getmTopicId());
        values.put("mTriggerPath", entityData.getmTriggerPath());
        values.put("search_word_id", entityData.getmSearchWordId());
        mDb.insert(mTableName, null, values);
    }

    @Override
    public void deleteSingleData(DownloadTempInfoData entityData) {
        if (entityData == null)
            throw new NullArgException("传入参数DownloadInfoData 对象引用为空...");
        if (entityData.getmGameId() == 0)
            throw new NullArgException("传入的参数DownloadInfoData不正确，gameId不能等于0 ...");
        mDb.delete(mTableName, "mGameId=?", new String[]{entityData.getmGameId() + ""});
    }

    @Override
    public void updateSingleData(DownloadTempInfoData entityData, UpdateTableType type) {
        // Unlike insert, a game id of 0 is not refused here. It becomes the selection "0" and,
        // since insert never stores 0, matches no row inserted through this class.
        if (entityData == null)
            throw new NullArgException("传入参数DownloadInfoData 对象引用为空...");
        ContentValues values = new ContentValues();
        // All four fields are written even when empty or zero, so the caller must pass the full
        // current values or they are overwritten. The package name is left as stored.
        values.put("mPreState", entityData.getmPreState());
        values.put("mTopicId", entityData.getmTopicId());
        values.put("mTriggerPath", entityData.getmTriggerPath());
        values.put("search_word_id", entityData.getmSearchWordId());
        mDb.update(mTableName, values, "mGameId=?", new String[]{entityData.getmGameId() + ""});
    }

    @Override
    public DownloadTempInfoData requireSingleData(DownloadTempInfoData entityData) {
        DownloadTempInfoData downloadInfoData = null;
        if (entityData == null)
            throw new NullArgException("传入参数AdsRecordData 对象引用为空...");
        // Look up by game id first, otherwise by package name
        Cursor cursor = null;
        // For example, game id 0 with package name "a.b" queries by package. Game id 0 with an
        // empty package name runs no query, so the cursor stays null and null is returned.
        if (entityData.getmGameId() != 0) {
            cursor = mDb.query(mTableName, null, "mGameId=?", new String[]{entityData.getmGameId() + ""}, null, null, null);
        } else if (!TextUtils.isEmpty(entityData.getmPackageName())) {
            cursor = mDb.query(mTableName, null, "mPackageName=?", new String[]{entityData.getmPackageName()}, null, null, null);
        }

        // Only the first matching row is mapped, so duplicate package names return whichever row
        // the query yields first.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            downloadInfoData = new DownloadTempInfoData();
            downloadInfoData.setmGameId(cursor.getInt(cursor.getColumnIndex("mGameId")));
            downloadInfoData.setmPreState(cursor.getInt(cursor.getColumnIndex("mPreState")));
            downloadInfoData.setmTopicId(cursor.getInt(cursor.getColumnIndex("mTopicId")));
            downloadInfoData.setmTriggerPath(cursor.getString(cursor.getColumnIndex("mTriggerPath")));
            downloadInfoData.setmPackageName(cursor.getString(cursor.getColumnIndex("mPackageName")));
            downloadInfoData.setmSearchWordId(cursor.getInt(cursor.getColumnIndex("search_word_id")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return downloadInfoData;
    }

    @Override
    protected List<DownloadTempInfoData> rowMaps(Cursor cursor) {
        List<DownloadTempInfoData> datas = null;
        // Returns null instead of an empty list for a null or empty cursor. A fresh cursor starts
        // before the first row, so the loop visits each row.
        if (cursor != null && cursor.getCount() > 0) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                DownloadTempInfoData downloadInfoData = new DownloadTempInfoData();
                downloadInfoData.setmGameId(cursor.getInt(cursor.getColumnIndex("mGameId")));
                downloadInfoData.setmPreState(cursor.getInt(cursor.getColumnIndex("mPreState")));
                downloadInfoData.setmTopicId(cursor.getInt(cursor.getColumnIndex("mTopicId")));
                downloadInfoData.setmTriggerPath(cursor.getString(cursor.getColumnIndex("mTriggerPath")));
                downloadInfoData.setmPackageName(cursor.getString(cursor.getColumnIndex("mPackageName")));
                downloadInfoData.setmSearchWordId(cursor.getInt(cursor.getColumnIndex("search_word_id")));
                datas.add(downloadInfoData);
            }
        }
        return datas;
    }
}
