/*
 * Turns a list of GameLists rows into download rows, with gameRow as the row builder that
 * GameListAdapter also uses. For each row, detailOf picks the game object the button works on: the
 * download record if one exists, otherwise a detail made once from the row and kept by id. Because
 * that object is kept, repeated binds of a row give its button the same object until a record
 * takes over.
 */
package cn.lt.game.ui.app.specialtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.GameLists;
import cn.lt.game.ui.common.listener.DownloadClickListener;
import cn.lt.game.ui.download.DownloadButtonController;

/** Rows of games, each with its download button. */
public class DetailListAdapter extends BaseAdapter {

	private final Context context;
	private final List<? extends GameLists> lists;
	/** The games without a download record yet, by id. */
	private final Map<Integer, GameBaseDetail> details = new HashMap<>();

	public DetailListAdapter(Context context, List<? extends GameLists> lists) {
		this.context = context;
		this.lists = lists;
	}

	/** The games of the rows, with their download state. */
	public List<GameBaseDetail> getGames() {
		// Built anew on each call; the objects in it are those detailOf finds or keeps.
		List<GameBaseDetail> games = new ArrayList<>();
		for (GameLists game : lists) {
			games.add(detailOf(game));
		}
		return games;
	}

	private GameBaseDetail detailOf(GameLists game) {
		// A record wins even over a detail already cached here, so once a download starts the row
		// follows the record.
		GameBaseDetail detail = DownloadRecords.findById(game.id);
		if (detail == null) {
			detail = details.get(game.id);
		}
		if (detail == null) {
			detail = game.toGameDetail();
			// Entries are never removed, so the map ends up holding one detail for each id shown.
			details.put(game.id, detail);
		}
		return detail;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the games' own ids, so two rows of the same game share an id.
		return lists.get(position).id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		return gameRow(context, row, parent, detailOf(lists.get(position)));
	}

	/** A row of the game (icon, name, size) with its download button, made anew or from row. */
	public static View gameRow(Context context, View row, ViewGroup parent, GameBaseDetail game) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_game_download, parent, false);
		}
		// Every field and the click listener are reset on each call, because a recycled row still
		// shows the previous game.
		ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), (ImageView) row.findViewById(R.id.item_icon));
		((TextView) row.findViewById(R.id.item_name)).setText(game.getName());
		((TextView) row.findViewById(R.id.item_size)).setText(FormatUtils.formatSize(game.getPkgSize()));
		Button button = (Button) row.findViewById(R.id.item_download);
		// A new controller per bind ties this row's button and progress bar to this game.
		DownloadButtonController controller = new DownloadButtonController(game, button,
				(ProgressBar) row.findViewById(R.id.item_progress));
		button.setOnClickListener(new DownloadClickListener(context, game, controller));
		// Paints the current state at once; for example, DOWNLOADING at 40 shows "40%" with the
		// bar at 40.
		controller.updateState(game.getState(), game.getDownPercent());
		return row;
	}
}
