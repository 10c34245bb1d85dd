package cn.lt.game.ui.common.adapter;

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
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.common.listener.DownloadClickListener;
import cn.lt.game.ui.download.DownloadButtonController;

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
		return games.get(position).getId();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_game_download, parent, false);
		}
		GameBaseDetail game = games.get(position);
		// A game with a download record shows the record's state.
		GameBaseDetail record = DownloadRecords.findById(game.getId());
		if (record != null) {
			game = record;
		}
		ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), (ImageView) row.findViewById(R.id.item_icon));
		((TextView) row.findViewById(R.id.item_name)).setText(game.getName());
		((TextView) row.findViewById(R.id.item_size)).setText(FormatUtils.formatSize(game.getPkgSize()));
		Button button = (Button) row.findViewById(R.id.item_download);
		DownloadButtonController controller = new DownloadButtonController(game, button,
				(ProgressBar) row.findViewById(R.id.item_progress));
		button.setOnClickListener(new DownloadClickListener(context, game, controller));
		controller.updateState(game.getState(), game.getDownPercent());
		return row;
	}
}
