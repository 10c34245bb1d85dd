package cn.lt.game.statistics.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.entity.AdsRecordData;
import cn.lt.game.statistics.exception.NullArgException;

import java.util.ArrayList;
import java.util.List;

/** 
 * 广告页点击统计从表，一页（page）一行
 * class  :  AdsDao
 */
public class AdsDao extends AbstractDao<AdsRecordData> {

	public AdsDao(Context context) {
		super(context);
		this.mTableName = "ads";
	}

	@Override
	protected List<AdsRecordData> rowMaps(Cursor cursor) {
		// Returns null for a null or empty cursor; the cursor is always closed before returning.
		List<AdsRecordData> results = null;
		if (cursor != null && cursor.getCount() > 0) {
			results = new ArrayList<AdsRecordData>();
			while (cursor.moveToNext()) {
				results.add(readRow(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}

	@Override
	public void insertSingleData(AdsRecordData data) {
		if (data == null) {
			throw new NullArgException("传入参数AdsRecordData 对象引用为空...");
		}

		ContentValues values = new ContentValues();
		values.put("page", data.getPage());  // 所属页面
		values.put("app_click_count", data.getApp_click_count());
		values.put("tag_click_count", data.getTag_click_count());
		values.put("hot_words_click_count", data.getHot_words_click_count());
		values.put("img_click_count", data.getImg_click_count());
		mDb.insert(mTableName, null, values);
	}

	@Override
	public void deleteSingleData(AdsRecordData data) {
		if (data == null) {
			throw new NullArgException("传入参数AdsRecordData 对象引用为空...");
		}
		if (TextUtils.isEmpty(data.getPage())) {
			throw new NullArgException("传入的参数不正确，page属性为 “null” 或者 “” ...");
		}
		mDb.delete(mTableName, "page=?", new String[]{data.getPage()});
	}

	@Override
	public void updateSingleData(AdsRecordData data, UpdateTableType type) {
		if (data == null) {
			throw new NullArgException("传入参数AdsRecordData 对象引用为空...");
		}
		if (TextUtils.isEmpty(data.getPage())) {
			throw new NullArgException("传入的参数不正确，page属性为 “null” 或者 “” ...");
		}

		// All four counters move by the record's values in the same direction.
		String op = type == UpdateTableType.cut ? "-" : "+";
		String updateSql = "update " + mTableName + " set app_click_count = app_click_count" + op + "?"
				+ ", tag_click_count = tag_click_count" + op + "?"
				+ ", hot_words_click_count = hot_words_click_count" + op + "?"
				+ ", img_click_count = img_click_count" + op + "?"
				+ ", created_at=datetime('now','localtime') where page=?";
		mDb.execSQL(updateSql, new Object[]{data.getApp_click_count(), data.getTag_click_count(),
				data.getHot_words_click_count(), data.getImg_click_count(), data.getPage()});
	}

	@Override
	public AdsRecordData requireSingleData(AdsRecordData requireData) {
		if (requireData == null) {
			throw new NullArgException("传入参数AdsRecordData 对象引用为空...");
		}
		Cursor cursor = mDb.query(mTableName, null, "page=?", new String[]{requireData.getPage()},
				null, null, null);
		AdsRecordData recordData = null;
		// Only the first row of the page is read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			recordData = readRow(cursor);
		}

		if (cursor != null) {
			cursor.close();
		}
		return recordData;
	}

	private AdsRecordData readRow(Cursor cursor) {
		AdsRecordData data = new AdsRecordData();
		data.setApp_click_count(cursor.getInt(cursor.getColumnIndex("app_click_count")));
		data.setTag_click_count(cursor.getInt(cursor.getColumnIndex("tag_click_count")));
		data.setHot_words_click_count(cursor.getInt(cursor.getColumnIndex("hot_words_click_count")));
		data.setImg_click_count(cursor.getInt(cursor.getColumnIndex("img_click_count")));
		data.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
		// setPage throws on null; the table's CHECK allows a NULL page, which is left unset.
		String page = cursor.getString(cursor.getColumnIndex("page"));
		if (page != null) {
			data.setPage(page);
		}
		return data;
	}
}
