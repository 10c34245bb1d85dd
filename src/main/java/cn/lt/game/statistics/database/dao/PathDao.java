/*
 * Keeps per-path visit statistics in the SQLite table "path", one row per path string with a count
 * and a created_at time. Single reads go through requireSingleData and bulk reads go through
 * rowMaps, and both close the cursor they read. Writes are inserts, deletes by path, and an SQL
 * update that adds to or subtracts from the count. mTableName is set in the constructor and used
 * with the inherited database handle mDb by every method. The update touches only existing rows,
 * so a path has to be inserted first.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.PathRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/** 
 * 路径访问统计从表
 * class  :  PathDao
 */
public class PathDao extends AbstractDao<PathRecordData> {

	public PathDao(Context context) {
		super(context);
		this.mTableName = "path";
	}

	@Override
	protected List<PathRecordData> rowMaps(Cursor cursor) {
		// Returns null rather than an empty list when the cursor is null or has no rows, so
		// callers must check for null.
		List<PathRecordData> results = null;
		if(cursor != null && cursor.getCount() > 0){
			results = new ArrayList<PathRecordData>();
			while (cursor.moveToNext()) {
				PathRecordData pathRecordData = new PathRecordData();
				pathRecordData.setCount(cursor.getInt(cursor.getColumnIndex("count")));
				pathRecordData.setPath(cursor.getString(cursor.getColumnIndex("path")));
				pathRecordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
				results.add(pathRecordData);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
	
	@Override
	public void insertSingleData(PathRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数PathRecordData 对象引用为空...");
		}
		
		ContentValues values = new ContentValues();
		values.put("path", data.getPath());  // 地址路径
		values.put("count",  data.getCount()); // 操作数量
		
		// created_at is not put here, so the inserted row takes whatever value the table
		// definition gives that column.
		mDb.insert(mTableName, null, values);
	}

	@Override
	public void deleteSingleData(PathRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数PathRecordData 对象引用为空...");
		}
		if(TextUtils.isEmpty(data.getPath())){
			throw new NullArgException("传入的参数不正确，path属性为 “null” 或者 “” ...");
		}
		mDb.delete(mTableName, "path=?", new String[]{data.getPath()});
	}

	@Override
	public void updateSingleData(PathRecordData data, UpdateTableType type) {
		if(data == null){
			throw new NullArgException("传入参数PathRecordData 对象引用为空...");
		}
		if(TextUtils.isEmpty(data.getPath())){
			throw new NullArgException("传入的参数不正确，path属性为 “null” 或者 “” ...");
		}
		
		// 单引号转义，防止路径破坏SQL语句
		String escapedPath = data.getPath().replace("'", "''");
		String updateSql = "";
		switch (type) {
		case add:
			// Example: a row with count 5 and a data count of 3 ends with count 8 under add or 2
			// under cut, and created_at becomes the current local time. A path with no row changes
			// nothing.
			updateSql = "update " + mTableName + " set count = count+" + data.getCount() + " , created_at=datetime('now','localtime')" + " where path='" + escapedPath + "'";
			break;
		case cut:
			updateSql = "update " + mTableName + " set count = count-" + data.getCount() + " , created_at=datetime('now','localtime')" + " where path='" + escapedPath + "'";
			break;
		}
		mDb.execSQL(updateSql);
	}

	@Override
	public PathRecordData requireSingleData(PathRecordData requireData) {
		if(requireData == null){
			throw new NullArgException("传入参数PathRecordData 对象引用为空...");
		}
		Cursor cursor = mDb.query(mTableName, null, "path=?", new String[]{requireData.getPath()},
				null, null, null);
		PathRecordData recordData = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			recordData = new PathRecordData();
			recordData.setCount(cursor.getInt(cursor.getColumnIndex("count")));
			recordData.setPath(cursor.getString(cursor.getColumnIndex("path")));
			recordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
		}

		if (cursor != null) {
			cursor.close();
		}
		return recordData;
	}

}
