/*
 * Streams a file through MD5 in 8 KB chunks and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package cn.lt.game.lib.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Util {

	/** The file's md5 in lowercase hex, null when it can't be read. */
	public static String calculateMd5(String filePath) {
		try (InputStream in = new FileInputStream(filePath)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				md5.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				// %02x pads to two digits and prints a negative byte as its unsigned value, e.g.
				// -1 -> "ff".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
