/*
 * Reads tables through the app's StaisticsDatabaseHelper and waits until a table holds given rows.
 * Rows are compared as sorted strings of the chosen columns.
 */
package cn.lt.game.statistics;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.lt.game.ServerTest;
import cn.lt.game.statistics.database.StaisticsDatabaseHelper;

/** Reads the statistics database the collectors write. */
public abstract class StatisticsTest extends ServerTest {

	/** The table's rows, each as the columns' values joined by "|", sorted. */
	public static List<String> rows(String table, String... columns) {
		StaisticsDatabaseHelper helper = new StaisticsDatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> rows = new ArrayList<>();
		// The query has no selection, grouping or order, so every row comes back; sorting
		// afterwards removes any dependence on insert order.
		try (Cursor c = db.query(table, columns, null, null, null, null, null)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < columns.length; i++) {
					// A null column comes back as a null String and is appended as the word null,
					// as in 4|null|user_download|none.
					row.append(i == 0 ? "" : "|").append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		// Each call opens and closes its own helper.
		helper.close();
		Collections.sort(rows);
		return rows;
	}

	/** Waits until the table holds exactly these rows (sorted). */
	protected static void awaitRows(List<String> expected, String table, String... columns) {
		// await's result is ignored; the assertion that follows names the table and shows the
		// difference on a timeout.
		await(() -> expected.equals(rows(table, columns)));
		assertEquals(table, expected, rows(table, columns));
	}

	protected static List<String> list(String... rows) {
		return Arrays.asList(rows);
	}
}
