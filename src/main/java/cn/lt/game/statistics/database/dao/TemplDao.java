/*
 * Keeps click counts per template in the SQLite table "temp_click", one row per tmpl_id. Single
 * reads go through requireSingleData and bulk reads go through rowMaps. Writes are inserts,
 * deletes by tmpl_id, and an SQL update that shifts click_count up or down and refreshes
 * created_at to local time. The table name is set in the constructor and used with the inherited
 * database handle mDb. Because the update matches only existing rows, an id must be inserted
 * before clicks can be added.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.TempRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/** 
 * 模版访问统计从表
 * class  :  TemplDao
 */
public class TemplDao extends AbstractDao<TempRecordData> {

	public TemplDao(Context context) {
		super(context);
		this.mTableName = "temp_click";
	}

	@Override
	protected List<TempRecordData> rowMaps(Cursor cursor) {
		
		// Returns null instead of an empty list for a null or empty cursor. Only tmpl_id and
		// click_count are mapped, not created_at.
		List<TempRecordData> results = null;
		if(cursor != null && cursor.getCount() > 0){
			results = new ArrayList<TempRecordData>();
			while (cursor.moveToNext()) {
				TempRecordData tempRecordData = new TempRecordData();
				tempRecordData.setTmpl_id(cursor.getInt(cursor.getColumnIndex("tmpl_id")));
				tempRecordData.setClick_count(cursor.getInt(cursor.getColumnIndex("click_count")));
				results.add(tempRecordData);
			}
		}
		return results;
	}

	@Override
	public void insertSingleData(TempRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数TempRecordData 对象引用为空...");
		}
		ContentValues values = new ContentValues();
		values.put("tmpl_id", data.getTmpl_id()); // 模版id
		values.put("click_count", data.getClick_count()); // 点击数量
		mDb.insert(mTableName, null, values);
	}

	@Override
	public void deleteSingleData(TempRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数TempRecordData 对象引用为空...");
		}
		// An id of 0 is treated as unset and rejected.
		if(data.getTmpl_id() == 0){
			throw new NullArgException("传入的参数不正确，templId 为0 ...");
		}
		mDb.delete(mTableName, "tmpl_id=?", new String[] {data.getTmpl_id() + ""});
		
	}

	@Override
	public void updateSingleData(TempRecordData data, UpdateTableType type) {
		if(data == null){
			throw new NullArgException("传入参数TempRecordData 对象引用为空...");
		}
		
		String updateSql = "";
		switch (type) {
		case add:
			// Example: with a stored click_count of 10 and a data click count of 4, add stores 14
			// and cut stores 6. A null type throws NullPointerException at the switch.
			updateSql = "update " + mTableName + " set click_count=click_count+" + data.getClick_count() + ",created_at=datetime('now','localtime') where tmpl_id='" + data.getTmpl_id() + "'";
			break;
		case cut:
			updateSql = "update " + mTableName + " set click_count=click_count-" + data.getClick_count() + ",created_at=datetime('now','localtime') where tmpl_id='" + data.getTmpl_id() + "'";
			break;
		}
		mDb.execSQL(updateSql);
		
	}

	@Override
	public TempRecordData requireSingleData(TempRecordData requireData) {
		if(requireData == null){
			throw new NullArgException("传入参数TempRecordData 对象引用为空...");
		}
		Cursor cursor = mDb.query(mTableName, null, "tmpl_id=?", new String[] {requireData.getTmpl_id() + ""},
				null, null, null);
		TempRecordData recordData = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			recordData = new TempRecordData();
			recordData.setTmpl_id(cursor.getInt(cursor.getColumnIndex("tmpl_id")));// 模版id
			recordData.setClick_count(cursor.getInt(cursor.getColumnIndex("click_count"))); // 点击数量
		}

		if (cursor != null) {
			cursor.close();
		}
		return recordData;
	}

}
