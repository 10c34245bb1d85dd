/*
 * Text formats for sizes, download counts and percentages, using Locale.US so the decimal mark is
 * always a dot.
 */
package cn.lt.game.lib.util;

import java.util.Locale;

/** Formats sizes and counts for display. */
public class FormatUtils {

	/** The size in megabytes with two decimals, e.g. 307611 -> "0.29M". */
	public static String formatSize(float bytes) {
		return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
	}

	/**
	 * A download count: below 10000 as it is, else in 万 with one decimal ("12345" -> "1.2万").
	 * A non-numeric count is returned unchanged, null gives "0".
	 */
	public static String formatCount(String count) {
		if (count == null) {
			return "0";
		}
		long n;
		try {
			n = Long.parseLong(count.trim());
		} catch (NumberFormatException e) {
			return count;
		}
		if (n < 10000) {
			// The original text comes back, with any spaces the parse trimmed away.
			return count;
		}
		return String.format(Locale.US, "%.1f万", n / 10000f);
	}

	/** What remains as a whole percent of the total, e.g. (25, 40) -> "62%"; "0%" for no total. */
	public static String percent(int remain, int total) {
		// Integer division drops the fraction: 25 * 100 / 40 = 62.5 -> 62.
		return (total > 0 ? remain * 100 / total : 0) + "%";
	}
}
