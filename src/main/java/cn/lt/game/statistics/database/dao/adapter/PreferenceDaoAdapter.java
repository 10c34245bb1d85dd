package cn.lt.game.statistics.database.dao.adapter;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.dao.supers.AbstractPreferenceDao;

/** Lets a preferences dao, which holds one record, serve where a table dao is expected. */
public class PreferenceDaoAdapter<T, P extends AbstractPreferenceDao<T>> extends AbstractDao<T> {

	private final P mPreferenceDao;

	public PreferenceDaoAdapter(Context context, P preferenceDao) {
		super(context);
		mPreferenceDao = preferenceDao;
	}

	@Override
	public void insertSingleData(T data) {
		mPreferenceDao.saveData(data);
	}

	@Override
	public void deleteSingleData(T data) {
		mPreferenceDao.resetAll();
	}

	@Override
	public void updateSingleData(T data, UpdateTableType type) {
		mPreferenceDao.saveData(data);
	}

	@Override
	public T requireSingleData(T data) {
		return mPreferenceDao.getData();
	}

	@Override
	protected List<T> rowMaps(Cursor cursor) {
		return requireAll();
	}

	@Override
	public List<T> requireAll() {
		T data = mPreferenceDao.getData();
		if (data == null) {
			return null;
		}
		List<T> all = new ArrayList<T>();
		all.add(data);
		return all;
	}

	@Override
	public void deleteAll() {
		mPreferenceDao.resetAll();
	}
}
