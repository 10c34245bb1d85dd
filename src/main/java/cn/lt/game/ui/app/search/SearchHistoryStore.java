/*
 * Keeps the search keywords as one JSON array string under the key "keywords", read and rewritten
 * whole on each change.
 */
package cn.lt.game.ui.app.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The searched keywords, oldest first, kept in the preferences file "search_history". */
public class SearchHistoryStore {

	private final SharedPreferences prefs;

	private SearchHistoryStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
	}

	public static SearchHistoryStore getInstance(Context context) {
		// Each call builds a new store, but all of them read the same application-context
		// preferences file on every call.
		return new SearchHistoryStore(context);
	}

	/** A new list of the keywords, oldest first. */
	public List<String> getHistory() {
		// A missing key reads as "[]", so an empty or cleared history gives an empty list that can
		// still be changed.
		return new ArrayList<>(Arrays.asList(new Gson().fromJson(prefs.getString("keywords", "[]"), String[].class)));
	}

	/** Adds the keyword as the newest; a keyword searched before moves there. */
	public void saveKeyword(String keyword) {
		List<String> history = getHistory();
		// Removing first keeps each keyword once: saving "a" into [a, b] gives [b, a].
		history.remove(keyword);
		history.add(keyword);
		// commit() writes synchronously, so the next getHistory() reads the new list.
		prefs.edit().putString("keywords", new Gson().toJson(history)).commit();
	}

	public void deleteAll() {
		prefs.edit().remove("keywords").commit();
	}
}
