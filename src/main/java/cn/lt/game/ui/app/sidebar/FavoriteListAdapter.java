/*
 * Lists favourite games from a list the caller sets and deletes them from the FavoriteDatabase the
 * caller sets. Only one row at a time, the one at currentPosition, shows its remove action; -1
 * shows none. A removal deletes from the database first, then from the list, resets
 * currentPosition and repaints, so no open action lands on a shifted row.
 */
package cn.lt.game.ui.app.sidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.lt.game.R;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.GameDetail;

/**
 * The favourite rows: icon, name and size. A tapped row opens its action, which removes the favourite;
 * removing the last one calls the callback's hide().
 */
public class FavoriteListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty so getCount works before setList is called.
	 */
	private ArrayList<GameDetail> list = new ArrayList<GameDetail>();
	/**
	 * Must be set through setDatabase before any remove action is tapped.
	 */
	private FavoriteDatabase database;
	private FavoriteGridAdapter.Callback callback;
	/**
	 * -1 matches no position, so no remove action shows.
	 */
	private int currentPosition = -1;

	/** The rows are those of the game table, whatever the table name. */
	public FavoriteListAdapter(Context context, String tableName) {
		this.context = context;
	}

	public void setCallback(FavoriteGridAdapter.Callback callback) {
		this.callback = callback;
	}

	public void setList(ArrayList<GameDetail> list) {
		// Kept by reference, so remove() changes this same list.
		this.list = list;
	}

	public void setDatabase(FavoriteDatabase database) {
		this.database = database;
	}

	/** The row whose action shows. */
	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GameDetail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.favorite_item, parent, false);
		}
		GameDetail game = list.get(position);
		ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), (ImageView) row.findViewById(R.id.favorite_icon),
				R.drawable.img_default, 0);
		((TextView) row.findViewById(R.id.favorite_name)).setText(game.getName());
		((TextView) row.findViewById(R.id.favorite_size)).setText(context.getString(R.string.game_size, game.getSize()));
		View remove = row.findViewById(R.id.favorite_remove);
		// Recycled rows carry their old visibility, so it is set on every bind.
		remove.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
		// A new listener per bind captures this row's position and replaces the one a recycled row
		// had.
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(position);
			}
		});
		return row;
	}

	private void remove(int position) {
		database.deleteGame(list.get(position).getId());
		list.remove(position);
		// Reset after removal because later rows shift up by one; keeping the index would open the
		// action on the next game.
		currentPosition = -1;
		notifyDataSetChanged();
		// callback is optional, and hide() fires only when the list becomes empty.
		if (list.isEmpty() && callback != null) {
			callback.hide();
		}
	}
}
