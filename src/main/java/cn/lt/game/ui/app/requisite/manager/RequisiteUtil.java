/*
 * Static checks for the must-have games cache: whether caching is switched on in settings, and
 * whether the list that RequisiteManager saved is still fresh.
 */
package cn.lt.game.ui.app.requisite.manager;

import android.content.Context;

/** The settings of the must-have games cache. */
public class RequisiteUtil {

	/** How long a saved list stays valid. */
	private static final long VALID_MILLIS = 24 * 60 * 60 * 1000L;

	/** On unless the boolean "requisite_cache" of the preferences "settings" turns it off. */
	public static boolean isCacheEnabled(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("requisite_cache", true);
	}

	/** True when the saved list ("requisite_saved_at" of the preferences "requisite") is less than 24 hours old. */
	public static boolean isCacheValid(Context context) {
		long savedAt = context.getSharedPreferences("requisite", Context.MODE_PRIVATE).getLong("requisite_saved_at", 0);
		long age = System.currentTimeMillis() - savedAt;
		// A zero stamp means nothing was saved, and a negative age, from a clock set back, counts
		// as stale. For example, a list saved 23 hours ago is valid and one saved 25 hours ago is
		// not.
		return savedAt > 0 && age >= 0 && age < VALID_MILLIS;
	}
}
