/*
 * Checks an email address with one regex matched against the whole text.
 */
package cn.lt.game.lib.util;

import java.util.regex.Pattern;

/** Checks of what users type. */
public class Validator {

	/**
	 * At least one dot after the @ is needed, so "name@localhost" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	/** Whether the text is an email address such as "name@example.com". */
	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
