/*
 * Shows a list of games as download rows through DetailListAdapter.gameRow, using a game's
 * download record instead when one exists, so the button shows the live state. The list is held by
 * reference, and setData replaces it without notifying, so the caller calls notifyDataSetChanged
 * afterwards.
 */
package cn.lt.game.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.specialtopic.DetailListAdapter;

/** Rows of games, each with its download button. */
public class GameListAdapter extends BaseAdapter {

	private final Context context;
	private List<GameBaseDetail> games;
	/** Kept only for the caller: the activity registers it and refreshes this adapter on download changes. */
	private final DownloadListener listener;

	public GameListAdapter(Context context, List<GameBaseDetail> games, DownloadListener listener) {
		this.context = context;
		this.listener = listener;
		setData(games);
	}

	/** Shows these games; null shows none. */
	public void setData(List<GameBaseDetail> games) {
		// Null becomes an empty list so getCount and getView never see null.
		this.games = games == null ? new ArrayList<GameBaseDetail>() : games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are game ids, so they stay with a game when the list is reordered.
		return games.get(position).getId();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		GameBaseDetail game = games.get(position);
		// A game with a download record shows the record's state.
		GameBaseDetail record = DownloadRecords.findById(game.getId());
		return DetailListAdapter.gameRow(context, row, parent, record != null ? record : game);
	}
}
