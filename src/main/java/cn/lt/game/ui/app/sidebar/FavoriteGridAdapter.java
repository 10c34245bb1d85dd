/*
 * Adds nothing to FavoriteListAdapter except the Callback type, which the list adapter uses to
 * report that the last favourite was removed.
 */
package cn.lt.game.ui.app.sidebar;

import android.content.Context;

/** The favourites in the grid form; nothing builds one yet, so it shows the rows as the list form does. */
public class FavoriteGridAdapter extends FavoriteListAdapter {

	/** Told when the last favourite is removed. */
	public interface Callback {
		void hide();
	}

	public FavoriteGridAdapter(Context context, String tableName) {
		super(context, tableName);
	}
}
