package cn.lt.game.model;

import java.util.HashMap;
import java.util.Map;

import cn.lt.game.ui.app.specialtopic.Special_TopicActivity;

/** Maps the page names the server sends (e.g. in the index entries) to screens. */
public class PageMap {

	private static final PageMap instance = new PageMap();

	private final Map<String, Class<?>> pages = new HashMap<>();

	private PageMap() {
		// Later screens add their page names here.
		pages.put("YM-ZT", Special_TopicActivity.class);
	}

	public static PageMap instance() {
		return instance;
	}

	/** A new PageDetail on each call; its activityClass is null for an unknown name. */
	public PageDetail getPageDetail(String pageName) {
		PageDetail detail = new PageDetail();
		detail.activityClass = pages.get(pageName);
		return detail;
	}
}
