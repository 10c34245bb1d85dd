/*
 * Every overload builds an explicit Intent for the class, adds its extra, and ends in the private
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package cn.lt.game.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/** Starts screens, with an int id extra (and the forum id), a Bundle or a Serializable extra when given. launch and start do the same. */
public class ActivityLauncher {

	public static void launch(Context context, Class<?> cls) {
		start(context, cls);
	}

	public static void launch(Context context, Class<?> cls, String key, int id, int forumId) {
		start(context, cls, key, id, forumId);
	}

	public static void start(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	public static void start(Context context, Class<?> cls, String key, int id) {
		Intent intent = new Intent(context, cls);
		// An int extra, read back with getIntExtra(key, default).
		intent.putExtra(key, id);
		start(context, intent);
	}

	/** Puts id under key and forumId under "forum_id". */
	public static void start(Context context, Class<?> cls, String key, int id, int forumId) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, id);
		// The forum id always goes under the fixed key "forum_id", whatever key the id uses.
		intent.putExtra("forum_id", forumId);
		start(context, intent);
	}

	/** Puts the bundle under key, read back with getBundleExtra(key). */
	public static void start(Context context, Class<?> cls, String key, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, bundle);
		start(context, intent);
	}

	/** Puts the value under key. */
	public static void start(Context context, Class<?> cls, String key, Serializable value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		// Android requires a new task to start an activity from a service or the application
		// context; from an activity the screen joins the current task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
