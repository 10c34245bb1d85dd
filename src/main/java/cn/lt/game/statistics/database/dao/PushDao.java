/*
 * Keeps the latest push record, a target version and a creation time, as two string entries in the
 * private SharedPreferences file "push_update". It reads and writes them through the inherited
 * getString and saveString. saveData writes both keys, getData rebuilds a PushRecordData from
 * them, and resetAll blanks them.
 */
package cn.lt.game.statistics.database.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.lt.game.statistics.database.dao.supers.AbstractPreferenceDao;
import cn.lt.game.statistics.entity.PushRecordData;
import cn.lt.game.statistics.exception.NullArgException;

public class PushDao extends AbstractPreferenceDao<PushRecordData> {

	@Override
	public SharedPreferences assginSharedPreference(Context context) {
		return context.getSharedPreferences("push_update", Context.MODE_PRIVATE);
	}

	public PushDao(Context context) {
		super(context);
	}

	// 保存的文件名字
	private final String APP_UPDATE_FILE_NAME = "push_update";

	// 设置xml键值对
	private final String APP_UPDATE_FILE_NAME_KEY_TARGET_VERSION = "targetVersion";
	private final String APP_UPDATE_FILE_NAME_KEY_TIME = "createTime";

	@Override
	public void resetAll() {
		// Writing empty strings instead of removing the keys is enough to clear the record, since
		// getData treats an empty targetVersion as no data.
		saveString(APP_UPDATE_FILE_NAME_KEY_TARGET_VERSION, "");
		saveString(APP_UPDATE_FILE_NAME_KEY_TIME, "");
	}

	@Override
	public PushRecordData getData() {
		PushRecordData updateTableData = null;
		try {
			String createTime = getString(APP_UPDATE_FILE_NAME_KEY_TIME);
			String targetVersion = getString(APP_UPDATE_FILE_NAME_KEY_TARGET_VERSION);
			
			if (!TextUtils.isEmpty(targetVersion)) {
				updateTableData = new PushRecordData();
				updateTableData.setCreated_at(createTime);
				updateTableData.setTargetVersion(targetVersion);
			}
		} catch (Exception e) {
		}
		// This is null when targetVersion is empty or when reading throws, and the exception is
		// dropped.
		return updateTableData;
	}

	@Override
	public void saveData(PushRecordData data) {
		if(data == null){
			throw new NullArgException("参数PushRecordData对象为null...");
		}
		if(TextUtils.isEmpty(data.getTargetVersion())){
			throw new NullArgException("传入参数属性targetVersion不能为null或者“” ...");
		}
		
		saveString(APP_UPDATE_FILE_NAME_KEY_TIME, data.getCreated_at());
		saveString(APP_UPDATE_FILE_NAME_KEY_TARGET_VERSION, data.getTargetVersion());
	}

}
