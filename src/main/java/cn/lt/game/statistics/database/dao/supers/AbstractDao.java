package cn.lt.game.statistics.database.dao.supers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import cn.lt.game.statistics.database.StaisticsDatabaseHelper;

/**
 * A table of the statistics database. Daos are made for each operation and closed after it; all of
 * them share one open database, so close() leaves it open.
 */
public abstract class AbstractDao<T> {

	private static StaisticsDatabaseHelper sHelper;
	private static Context sHelperContext;

	protected String mTableName;
	protected SQLiteDatabase mDb;

	public AbstractDao(Context context) {
		synchronized (AbstractDao.class) {
			if (sHelperContext != context.getApplicationContext()) {
				sHelperContext = context.getApplicationContext();
				sHelper = new StaisticsDatabaseHelper(sHelperContext);
			}
		}
		mDb = sHelper.getWritableDatabase();
	}

	public enum UpdateTableType {
		add, cut
	}

	public abstract void insertSingleData(T data);

	public abstract void deleteSingleData(T data);

	public abstract void updateSingleData(T data, UpdateTableType type);

	public abstract T requireSingleData(T data);

	/** The records of the cursor's rows, null when there are none. */
	protected abstract List<T> rowMaps(Cursor cursor);

	public List<T> requireAll() {
		Cursor cursor = mDb.query(mTableName, null, null, null, null, null, null);
		try {
			return rowMaps(cursor);
		} finally {
			cursor.close();
		}
	}

	public void deleteAll() {
		mDb.delete(mTableName, null, null);
	}

	/** The _ID of the table's newest row, 0 when there is none. */
	public long lastId() {
		return DatabaseUtils.longForQuery(mDb, "SELECT IFNULL(MAX(_ID), 0) FROM " + mTableName, null);
	}

	/** Deletes the rows up to and including the one with this _ID. */
	public void deleteUpTo(long id) {
		mDb.delete(mTableName, "_ID <= ?", new String[] { String.valueOf(id) });
	}

	public void close() {
	}
}
