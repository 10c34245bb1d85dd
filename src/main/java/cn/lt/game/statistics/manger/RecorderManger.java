/*
 * Single entry point through which screens report user actions to the statistics. Every method
 * forwards the event to the PathRecorder singleton, and some also raise a topic's click or
 * download count, count a template click, or save a download context record. The shared instance
 * is created eagerly when the class loads. The calls that save records go through StatManger.save,
 * which needs init to have registered a collector for the record class first.
 */
package cn.lt.game.statistics.manger;

import cn.lt.game.statistics.StatisticsGameData;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.entity.TempRecordData;
import cn.lt.game.statistics.recorder.PathRecorder;
import cn.lt.game.statistics.recorder.TopicEventRecorder;

/** What the screens tell the statistics: the path the user takes, clicks and download starts. */
public class RecorderManger {

	/** How the app was started. */
	public enum StartType {
		normal, fromNotice
	}

	private static final RecorderManger instance = new RecorderManger();

	public static RecorderManger self() {
		return instance;
	}

	/** A screen that starts a path: home, category, rank or search. */
	public void eventForRootNode(String token) {
		PathRecorder.self().eventForRootNode(token);
	}

	/** A click; a topic id or template id above 0 also counts a click on that topic or template. */
	public void eventForNonButtonClick(Object object, String token, int topicId, int tempId) {
		PathRecorder.self().eventForNonButtonClick(object, token);
		// A topic id of 0 or below means the click came from no topic; otherwise that topic's
		// click count goes up by exactly 1.
		if (topicId > 0) {
			new TopicEventRecorder().eventForTopicTouch(topicId, 1);
		}
		// Same rule for templates: only an id above 0 saves a TempRecordData with a count of 1.
		if (tempId > 0) {
			StatManger.self().save(new TempRecordData(tempId, 1));
		}
	}

	public void eventForActivityLifecycle(Object object, String node) {
		PathRecorder.self().eventForActivityLifecycle(object, node);
	}

	/** A download button click: records its path and keeps the game's download context for the reports. */
	public void eventForDownload(Object object, StatisticsGameData s) {
		PathRecorder.self().eventForDownloadButtonClick(object, s);
		// A topic id of 0 or less adds nothing to any topic's download count.
		if (s.getmTopicID() > 0) {
			new TopicEventRecorder().eventForTopicDownload(s.getmTopicID(), 1);
		}
		// Saved on every download click whatever the topic id, carrying the game id, download
		// state, topic id, trigger path, package name and search word id.
		StatManger.self().save(new DownloadTempInfoData(s.getmGameId(), s.getmDownloadState(), s.getmTopicID(),
				s.getmTriggerPath(), s.getmPackageName(), s.getmSearchWordId()));
	}
}
