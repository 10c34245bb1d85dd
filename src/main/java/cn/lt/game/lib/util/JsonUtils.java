/*
 * Parses JSON text into an object of the given class with one shared Gson, which is usable from
 * several threads.
 */
package cn.lt.game.lib.util;

import com.google.gson.Gson;

/** Reads JSON answers into model classes. */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/** The JSON text as an object of the class (null for empty text); throws on malformed JSON. */
	public static <T> T parse(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
