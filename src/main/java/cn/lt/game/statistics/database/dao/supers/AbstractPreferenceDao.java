package cn.lt.game.statistics.database.dao.supers;

import android.content.Context;
import android.content.SharedPreferences;

/** A record kept as key-value pairs in a preferences file instead of a table. */
public abstract class AbstractPreferenceDao<T> {

	protected SharedPreferences mPreferences;

	public AbstractPreferenceDao(Context context) {
		mPreferences = assginSharedPreference(context);
	}

	public abstract SharedPreferences assginSharedPreference(Context context);

	public abstract void resetAll();

	public abstract T getData();

	public abstract void saveData(T data);

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}
}
