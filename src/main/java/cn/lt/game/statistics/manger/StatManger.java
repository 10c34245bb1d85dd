/*
 * Routes each statistics record to the collector registered for its exact class, and drives a
 * repeating report on the main thread. init fills the class-to-collector map and, on its first
 * call only, posts a Runnable that calls report and then reposts itself, so a report runs every
 * REPORT_INTERVAL for the life of the process. report asks the collectors to submit in the order
 * init registered them, since the map is a LinkedHashMap. save and getCollector both depend on
 * init having run first.
 */
package cn.lt.game.statistics.manger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.lt.game.statistics.collect.AccurateSearchDownloadCollector;
import cn.lt.game.statistics.collect.ActiveCollector;
import cn.lt.game.statistics.collect.AdsCollector;
import cn.lt.game.statistics.collect.AdsModelCollector;
import cn.lt.game.statistics.collect.AppUpdateCollector;
import cn.lt.game.statistics.collect.DownloadCollector;
import cn.lt.game.statistics.collect.DownloadInfoCollector;
import cn.lt.game.statistics.collect.PathCollector;
import cn.lt.game.statistics.collect.PushCollector;
import cn.lt.game.statistics.collect.TemplCollector;
import cn.lt.game.statistics.collect.TopicCollector;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.entity.AccurateSearchData;
import cn.lt.game.statistics.entity.ActiveRecordData;
import cn.lt.game.statistics.entity.AdsModelRecordData;
import cn.lt.game.statistics.entity.AdsRecordData;
import cn.lt.game.statistics.entity.AppUpdateRecordData;
import cn.lt.game.statistics.entity.DataSuper;
import cn.lt.game.statistics.entity.DownloadData;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.entity.PathRecordData;
import cn.lt.game.statistics.entity.PushRecordData;
import cn.lt.game.statistics.entity.TempRecordData;
import cn.lt.game.statistics.entity.TopicRecordData;

/** Saves each statistics record through the collector of its kind, and reports them all periodically. */
public class StatManger {

	/** Time between two reports. */
	public static final long REPORT_INTERVAL = 30 * 60 * 1000;

	private static final StatManger instance = new StatManger();

	/**
	 * Keyed by the record's runtime class; insertion order fixes the order in which report calls
	 * submit.
	 */
	private final Map<Class<?>, AbstractCollector<?, ?, ?>> collectors = new LinkedHashMap<>();
	/**
	 * Null until the first init; the null check there keeps a second init from starting a second
	 * report loop.
	 */
	private Handler handler;

	public static StatManger self() {
		return instance;
	}

	/** Creates the collectors and starts the report cycle; the application calls it once. */
	public synchronized void init(Context context) {
		// A second init replaces each collector with a new one, because put overwrites the value
		// of an existing key.
		collectors.put(AccurateSearchData.class, new AccurateSearchDownloadCollector(context));
		collectors.put(ActiveRecordData.class, new ActiveCollector(context));
		collectors.put(AdsRecordData.class, new AdsCollector(context));
		collectors.put(AdsModelRecordData.class, new AdsModelCollector(context));
		collectors.put(AppUpdateRecordData.class, new AppUpdateCollector(context));
		collectors.put(DownloadData.class, new DownloadCollector(context));
		collectors.put(DownloadTempInfoData.class, new DownloadInfoCollector(context));
		collectors.put(PathRecordData.class, new PathCollector(context));
		collectors.put(PushRecordData.class, new PushCollector(context));
		collectors.put(TempRecordData.class, new TemplCollector(context));
		collectors.put(TopicRecordData.class, new TopicCollector(context));
		if (handler == null) {
			// Bound to the main looper, so report always runs on the UI thread, whatever thread
			// called init.
			handler = new Handler(Looper.getMainLooper());
			// The first report comes one interval after init, not at once.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					report();
					// Reposting from inside run keeps the cycle going: 30 * 60 * 1000 = 1,800,000
					// ms pass between the end of one report and the next.
					handler.postDelayed(this, REPORT_INTERVAL);
				}
			}, REPORT_INTERVAL);
		}
	}

	/**
	 * The cast lets any DataSuper reach the collector's save. The lookup uses getClass(), so the
	 * record must be of a class init registered exactly; a subclass of a registered class does not
	 * match.
	 */
	@SuppressWarnings("unchecked")
	public void save(DataSuper data) {
		((AbstractCollector<DataSuper, ?, ?>) collectors.get(data.getClass())).save(data);
	}

	/** Reports the stored records of every collector. */
	public void report() {
		for (AbstractCollector<?, ?, ?> collector : collectors.values()) {
			collector.submit();
		}
	}

	/** The collector that stores records of the class. */
	public AbstractCollector<?, ?, ?> getCollector(Class<? extends DataSuper> recordClass) {
		// Returns null for a class that init did not register.
		return collectors.get(recordClass);
	}
}
