/*
 * Eager singleton holding a fixed table from page names to activity classes. The private
 * constructor builds it once, and after that it is only read.
 */
package cn.lt.game.model;

import java.util.HashMap;
import java.util.Map;

import cn.lt.game.ui.app.gameactive.GameActiveActivtiy;
import cn.lt.game.ui.app.gamegift.GameGiftHomeActivity;
import cn.lt.game.ui.app.gamestrategy.GameStrategyDetailActivity;
import cn.lt.game.ui.app.gamestrategy.StrategyDetailActivity;
import cn.lt.game.ui.app.specialtopic.Special_TopicActivity;

/** Maps the page names the server sends (e.g. in the index entries) to screens. */
public class PageMap {

	private static final PageMap instance = new PageMap();

	/**
	 * Written only in the constructor, so every later call sees the same five entries.
	 */
	private final Map<String, Class<?>> pages = new HashMap<>();

	private PageMap() {
		pages.put("YM-ZT", Special_TopicActivity.class);
		pages.put("YM-HD", GameActiveActivtiy.class);
		pages.put("YM-GL", GameStrategyDetailActivity.class);
		pages.put("YM-GLXQ", StrategyDetailActivity.class);
		pages.put("YM-LB", GameGiftHomeActivity.class);
	}

	public static PageMap instance() {
		return instance;
	}

	/** A new PageDetail on each call; its activityClass is null for an unknown name. */
	public PageDetail getPageDetail(String pageName) {
		PageDetail detail = new PageDetail();
		// HashMap.get returns null for a missing or null name, and the caller must check for null
		// before starting a screen.
		detail.activityClass = pages.get(pageName);
		return detail;
	}
}
