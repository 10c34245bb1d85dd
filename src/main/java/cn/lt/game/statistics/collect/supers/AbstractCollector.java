package cn.lt.game.statistics.collect.supers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;

/**
 * Stores one kind of statistics record through its service and dao (the type arguments S and D, made
 * anew for each operation) and reports the stored records. The work runs off the main thread, one
 * database operation at a time.
 */
public abstract class AbstractCollector<T, S extends AbstractService<T>, D extends AbstractDao<T>> {

	/** How long after a failed report the collector reports again. */
	public static final long RETRY_DELAY = 5 * 60 * 1000;

	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;

	public AbstractCollector(Context context) {
		mContext = context;
	}

	protected abstract void saveSingleDataToDB(T obj, AbstractService<T> iService, AbstractDao<T> iDao);

	protected abstract void removeSingleDataFromDB(T obj, AbstractService<T> iService, AbstractDao<T> iDao);

	protected abstract void submitData(Map<String, String> param);

	/** The report of every stored record, null when there is nothing to report. */
	protected abstract Map<String, String> gatherAllData(AbstractService<T> iService, AbstractDao<T> iDao);

	public void save(final T obj) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				synchronized (AbstractCollector.class) {
					saveSingleDataToDB(obj, getIService(), getIDao());
				}
			}
		});
	}

	/** Gathers the stored records and reports them. */
	public void submit() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				Map<String, String> param;
				synchronized (AbstractCollector.class) {
					param = gatherAllData(getIService(), getIDao());
				}
				if (param != null) {
					submitData(param);
				}
			}
		});
	}

	protected void removeAllFromDB(AbstractService<T> iService, AbstractDao<T> iDao) {
		synchronized (AbstractCollector.class) {
			iService.deleteAllDataFromDB(iDao);
		}
	}

	/** Reports again after RETRY_DELAY; called when a report failed. */
	protected void wakeUp() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				submit();
			}
		}, RETRY_DELAY);
	}

	@SuppressWarnings("unchecked")
	protected AbstractService<T> getIService() {
		return (AbstractService<T>) newTypeArgument(1);
	}

	@SuppressWarnings("unchecked")
	protected AbstractDao<T> getIDao() {
		return (AbstractDao<T>) newTypeArgument(2);
	}

	private Object newTypeArgument(int index) {
		try {
			Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
					.getActualTypeArguments()[index];
			return clazz.getConstructor(Context.class).newInstance(mContext);
		} catch (Exception e) {
			Log.i(TAG, "" + e);
			throw new IllegalStateException(e);
		}
	}
}
