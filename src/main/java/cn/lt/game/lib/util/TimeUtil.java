/*
 * Formats a remaining time for display, e.g. 3725 s -> " 剩余1:02:05" and 125 s -> " 剩余02:05".
 */
package cn.lt.game.lib.util;

import java.util.Locale;

public class TimeUtil {

	/** " 剩余" and the time as mm:ss, or h:mm:ss from an hour on; "" for 0 or less. */
	public static String formatRemainingTime(int seconds) {
		if (seconds <= 0) {
			return "";
		}
		int hours = seconds / 3600;
		// Minutes within the hour: 3725 % 3600 = 125, and 125 / 60 = 2.
		int minutes = seconds % 3600 / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, " 剩余%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, " 剩余%02d:%02d", minutes, secs);
	}
}
