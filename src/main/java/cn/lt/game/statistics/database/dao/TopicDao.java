/*
 * Keeps per-topic click and download counts in the SQLite table "topic", one row per topic_id with
 * a created_at time. Single reads go through requireSingleData and bulk reads go through rowMaps,
 * and both close their cursor. Writes are inserts, deletes by topic_id, and one SQL update that
 * moves both counters together. mTableName is set in the constructor and used with the inherited
 * database handle mDb. The update matches only existing rows, so a topic must be inserted before
 * counts can be added.
 */
package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.TopicRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/** 
 * 子专题访问统计从表
 * class  :  TopicDao
 */
public class TopicDao extends AbstractDao<TopicRecordData> {

	public TopicDao(Context context) {
		super(context);
		this.mTableName = "topic";
	}

	@Override
	protected List<TopicRecordData> rowMaps(Cursor cursor) {
		// Returns null, not an empty list, when the cursor is null or empty. A non-null cursor is
		// closed in every case.
		List<TopicRecordData> results = null;
		if(cursor != null && cursor.getCount() > 0){
			results = new ArrayList<TopicRecordData>();
			while (cursor.moveToNext()) {
				TopicRecordData topicRecordData = new TopicRecordData();
				topicRecordData.setClick_count(cursor.getInt(cursor.getColumnIndex("click_count")));
				topicRecordData.setDownload_count(cursor.getInt(cursor.getColumnIndex("download_count")));
				topicRecordData.setTopic_id(cursor.getInt(cursor.getColumnIndex("topic_id")));
				topicRecordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
				results.add(topicRecordData);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
	
	@Override
	public void insertSingleData(TopicRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数TopicRecordData 对象引用为空...");
		}

		ContentValues values = new ContentValues();
		values.put("topic_id", data.getTopic_id());  // 子专题id
		values.put("click_count", data.getClick_count()); // 特定应用点击子专题页应用数量
		values.put("download_count", data.getDownload_count()); // 特定应用下载子专题页应用数量
		// created_at is left out, so the new row gets that column's value from the table
		// definition.
		mDb.insert(mTableName, null, values);
	}

	@Override
	public void deleteSingleData(TopicRecordData data) {
		if(data == null){
			throw new NullArgException("传入参数TopicRecordData 对象引用为空...");
		}
		// A topic_id of 0 is taken as unset and rejected.
		if(data.getTopic_id() == 0){
			throw new NullArgException("传入的参数不正确，topic_id==0 ...");
		}
		mDb.delete(mTableName, "topic_id=?", new String[] {data.getTopic_id() + ""});
	}

	@Override
	public void updateSingleData(TopicRecordData data, UpdateTableType type) {
		if(data == null){
			throw new NullArgException("传入参数TopicRecordData 对象引用为空...");
		}
		
		String updateSql = "";
		switch (type) {
		case add:
			// Both counters shift by the record's own values in one statement. For example, a row
			// with 5 clicks and 3 downloads, given 2 and 1, becomes 7 and 4 under add or 3 and 2
			// under cut.
			updateSql = "update " + mTableName + " set click_count = click_count+" + data.getClick_count() + " , download_count = download_count+" + data.getDownload_count() + ",created_at=datetime('now','localtime') where topic_id=" + data.getTopic_id();
			break;
		case cut:
			updateSql = "update " + mTableName + " set click_count = click_count-" + data.getClick_count() + " , download_count = download_count-" + data.getDownload_count() + ",created_at=datetime('now','localtime') where topic_id=" + data.getTopic_id();
			break;
		}
		mDb.execSQL(updateSql);
	}

	@Override
	public TopicRecordData requireSingleData(TopicRecordData requireData) {
		if(requireData == null){
			throw new NullArgException("传入参数TopicRecordData 对象引用为空...");
		}
		Cursor cursor = mDb.query(mTableName, null, "topic_id=?", new String[] {requireData.getTopic_id() + ""},
				null, null, null);
		TopicRecordData recordData = null;
		// If several rows share the topic_id, only the first is read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			recordData = new TopicRecordData();
			recordData.setClick_count(cursor.getInt(cursor.getColumnIndex("click_count")));
			recordData.setDownload_count(cursor.getInt(cursor.getColumnIndex("download_count")));
			recordData.setTopic_id(cursor.getInt(cursor.getColumnIndex("topic_id")));
			recordData.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
		}

		if (cursor != null) {
			cursor.close();
		}
		return recordData;
	}

}
