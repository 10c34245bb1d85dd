package cn.lt.game.statistics.database.service.supers;

import android.content.Context;
import android.util.Log;

import java.util.List;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;

/** The operations a collector runs on its dao; each closes the dao it is given. */
public abstract class AbstractService<T> {

	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;

	public AbstractService(Context context) {
		mContext = context;
	}

	/** Adds the record to a stored one with the same key, or stores it. */
	public void insertSingleDataToDB(T data, AbstractDao<T> dao) {
		try {
			if (dao.requireSingleData(data) != null) {
				dao.updateSingleData(data, AbstractDao.UpdateTableType.add);
			} else {
				dao.insertSingleData(data);
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e);
		}
		dao.close();
	}

	public abstract void deleteSingleDataFromDB(T data, AbstractDao<T> dao);

	public T getSingleDataFromDB(T data, AbstractDao<T> dao) {
		try {
			return dao.requireSingleData(data);
		} finally {
			dao.close();
		}
	}

	/** Every stored record, null when there is none. */
	public List<T> getAllDataFromDB(AbstractDao<T> dao) {
		try {
			return dao.requireAll();
		} finally {
			dao.close();
		}
	}

	public void deleteAllDataFromDB(AbstractDao<T> dao) {
		try {
			dao.deleteAll();
		} finally {
			dao.close();
		}
	}
}
