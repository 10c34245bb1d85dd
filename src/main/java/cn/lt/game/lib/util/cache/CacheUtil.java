/*
 * Stores one UTF-8 text per int key as a file named by the key in files/cache, e.g. key 42 ->
 * cache/42. Reading returns null on any trouble; writing goes through a temp file and a rename, so
 * the old text stays until the new one is complete.
 */
package cn.lt.game.lib.util.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Texts kept by key, each in the file cache/<key> under the app's files (UTF-8). */
public class CacheUtil {

	/** The text kept under the key, null when there is none or it can't be read. */
	public static String read(int key, Context context) {
		File file = file(key, context);
		// A missing file, or a directory at that path, reads as no text.
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Keeps the text under the key, replacing the one before; a null text removes it. */
	public static void write(int key, String value, Context context) {
		File file = file(key, context);
		if (value == null) {
			file.delete();
			return;
		}
		file.getParentFile().mkdirs();
		// Written beside it first, so a reader never sees half a text.
		File temp = new File(file.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(temp)) {
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			// A failed write removes the partial temp and keeps the old file.
			temp.delete();
			return;
		}
		// If the rename fails the temp is dropped and the old text, if any, stays.
		if (!temp.renameTo(file)) {
			temp.delete();
		}
	}

	private static File file(int key, Context context) {
		return new File(new File(context.getFilesDir(), "cache"), String.valueOf(key));
	}
}
