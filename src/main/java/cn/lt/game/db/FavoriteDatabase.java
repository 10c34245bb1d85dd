/*
 * Keeps favourites in one SQLite table keyed by game Id in favorite.db, schema version 1.
 * isFavorite, addGame and deleteGame all address a row by that Id, so one game has at most one
 * row.
 */
package cn.lt.game.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lt.game.model.GameBaseDetail;

/** The user's favourite games (table "gameDetailTable"). */
public class FavoriteDatabase extends SQLiteOpenHelper {

	public static final String GAME_TABLE = "gameDetailTable";

	public FavoriteDatabase(Context context) {
		super(context, "favorite.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + GAME_TABLE + " (Id INTEGER PRIMARY KEY, Name TEXT, Category TEXT, Size TEXT,"
				+ " Url TEXT, Path TEXT, package TEXT, title TEXT, time TEXT, CATEGORYID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every row of the table; the caller closes the cursor. */
	public Cursor queryTable(String table) {
		// All columns, no filter and no ordering; the rows come in the order SQLite returns them.
		return getReadableDatabase().query(table, null, null, null, null, null, null);
	}

	public boolean isFavorite(int gameId) {
		Cursor c = getReadableDatabase().query(GAME_TABLE, null, "Id=?", new String[] { "" + gameId }, null, null, null);
		try {
			// Id is the primary key, so the count is 0 or 1.
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	public void addGame(GameBaseDetail game, String category) {
		ContentValues values = new ContentValues();
		values.put("Id", game.getId());
		values.put("Name", game.getName());
		values.put("Category", category);
		values.put("Size", game.getPkgSizeInM());
		values.put("Url", game.getLogoUrl());
		values.put("package", game.getPkgName());
		values.put("time", "" + System.currentTimeMillis());
		// CONFLICT_REPLACE makes adding the same Id again replace the row, renewing its time.
		// Path, title and CATEGORYID are not set here and stay null.
		getWritableDatabase().insertWithOnConflict(GAME_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteGame(int gameId) {
		getWritableDatabase().delete(GAME_TABLE, "Id=?", new String[] { "" + gameId });
	}
}
