package cn.lt.game.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import cn.lt.game.ui.app.desktopfolder.DesktopItem;

/** Reads the "guess you like" answer of /games/guess: {"data":[{"id", "title", "icon", "pkgname", ...}, ...]}. */
public class DesktopCacheParser {

	/** Adds an item per game of the answer to out; a malformed answer adds none. */
	public static void parseItems(String json, ArrayList<DesktopItem> out) {
		ArrayList<DesktopItem> items = new ArrayList<DesktopItem>();
		try {
			for (JsonElement game : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
				JsonObject gameObject = game.getAsJsonObject();
				DesktopItem item = new DesktopItem();
				item.setId(gameObject.get("id").getAsInt());
				item.setName(gameObject.get("title").getAsString());
				item.setLogoUrl(gameObject.get("icon").getAsString());
				item.setPackageName(gameObject.get("pkgname").getAsString());
				items.add(item);
			}
		} catch (RuntimeException e) { // not JSON, or not of this shape
			return;
		}
		out.addAll(items);
	}
}
