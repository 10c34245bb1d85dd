/*
 * Builds one row for a game with an update available. It shows the installed version next to the
 * new one, the size and the update notes. initState merges any stored download record into the
 * game. It then wires the install button to a ButtonClickHandler that shares a
 * StateProgressUpdater with the progress bar, and passes the current state to the
 * DownloadProgressHandler. Tapping "ignore" pauses any active download, records the previous state
 * and marks the game as ignored.
 */
package cn.lt.game.ui.app.management;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.model.AppInfo;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.state.StateProgressUpdater;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.common.listener.ButtonClickHandler;

/**
 * 可升级游戏界面 item
 */
public class UpgradeView extends FrameLayout implements View.OnClickListener {
	private ImageView iconView;
	private TextView nameView;
	private TextView versionView;
	private TextView sizeView;
	private RelativeLayout toggleLayout;
	private TextView ignoreView;
	private ProgressBar progressBar;
	private TextView valueView;
	private Button installButton;
	private GameBaseDetail game;
	private Context context;
	/**
	 * Must be set through setmDownProgressHandler before setGame, because initState calls
	 * handleState on it every time.
	 */
	private DownloadProgressHandler downProgressHandler;
	private ButtonClickHandler clickHandler;

	public UpgradeView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.management_update_game, this);
		this.context = context;
		initView();
	}

	/**
	 * 初始化子视图
	 */
	private void initView() {
		nameView = (TextView) findViewById(R.id.management_gameUpdata_name);
		iconView = (ImageView) findViewById(R.id.management_gameUpdata_icon);
		versionView = (TextView) findViewById(R.id.management_gameUpdata_version);
		sizeView = (TextView) findViewById(R.id.management_gameUpdata_size);
		toggleLayout = (RelativeLayout) findViewById(R.id.management_gameUpdata_toggle);
		// Hidden from the start; initState shows it only for games that are not ignored and have
		// their toggle flag set.
		setToggleVisible(false);
		ignoreView = (TextView) findViewById(R.id.update_game_ignore);
		valueView = (TextView) findViewById(R.id.update_game_value);
		installButton = (Button) findViewById(R.id.install_btn);
		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		toggleLayout.setOnClickListener(this);
		iconView.setOnClickListener(this);
		ignoreView.setOnClickListener(this);

	}

	/**
	 * 初始化内容
	 */
	private void initState() {
		AppInfo appInfo = new AppInfo(context, game.getPkgName());
		if (appInfo.getIcon() != null) {
			iconView.setImageDrawable(appInfo.getIcon());
		} else {
			iconView.setImageResource(R.drawable.img_default_80x80_round);
		}
		sizeView.setText(game.getPkgSizeInM());
		// Built as "installed → new". Past 28 characters it keeps the first 27 and adds "...", so
		// a 35-character string becomes 30.
		String verTxt = appInfo.getVersion() + " \u2192 " + game.getVersion();
		if (verTxt.length() > 28) {
			verTxt = verTxt.substring(0, 27) + "...";
		}
		versionView.setText(verTxt);
		nameView.setText(appInfo.getName());
		if (game.getUpdateContent() != null && game.getUpdateContent().length() != 0) {
			valueView.setText(Html.fromHtml(game.getUpdateContent()));
		}
		// 获取最新下载进度
		GameBaseDetail gameDetail = DownloadRecords.findById(game.getId());
		// Without a download record, or with the record of the installed older version, the length is
		// reset to 0, so the bar shows no earlier progress; the state stays the update state UpgradeFragment set.
		if (gameDetail != null && gameDetail.getState() != State.INSTALLED) {
			game.setDownInfo(gameDetail);
		} else {//否则重置下载进度
			game.setDownLength(0L);
		}
		// The click handler gets the same updater, so button label, progress bar and size text
		// change together on later state changes.
		StateProgressUpdater stateUpdater = new StateProgressUpdater(game, installButton, progressBar, sizeView);
		clickHandler = new ButtonClickHandler(context, game, stateUpdater, false);
		installButton.setOnClickListener(clickHandler);
		
		// Read only after the download record has been merged or the length reset.
		int state = game.getState();
		stateUpdater.updateProgress(state, game.getDownPercent(), game.getDownSpeedWithKbOrMb());
		downProgressHandler.handleState(state, game);
		// 15: 已忽略
		if (state != State.IGNORED) {
			setToggleVisible(game.getIsShowToggle());
		}else{
			setToggleVisible(false);
		}
	}
	
	public GameBaseDetail getGame() {
		return game;
	}

	public void setGame(GameBaseDetail game) {
		this.game = game;
		initState();
	}

	public DownloadProgressHandler getmDownProgressHandler() {
		return downProgressHandler;
	}

	public void setmDownProgressHandler(DownloadProgressHandler downProgressHandler) {
		this.downProgressHandler = downProgressHandler;
	}

	/**
	 * 设置转化开关视图是否可见
	 * 
	 * @param isVisible
	 */
	public void setToggleVisible(Boolean isVisible) {
		if (isVisible) {
			toggleLayout.setVisibility(View.VISIBLE);
		} else {
			toggleLayout.setVisibility(View.GONE);
		}
	}

	/** 设置Item各个控件的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.management_gameUpdata_icon:
				ActivityLauncher.start(v.getContext(), GameDetailHomeActivity.class,"id", game.getId(),game.getForumId());
				break;
			case R.id.update_game_ignore:
				((ManagementActivity) v.getContext()).updateFragmentPosition(-1);
				DownloadRecords.ignoreUpdate(game.getId());
				// An active download is paused first, so the previous state recorded next is
				// PAUSED rather than DOWNLOADING or WAITING.
				if (game.getState() == State.DOWNLOADING 
						|| game.getState() == State.WAITING) {
					State.updateState(game, State.PAUSED);
				}
				State.updatePrevState(game, game.getState());
				State.updateState(game, State.IGNORED); //设置为忽略状态
				DownloadRecords.refresh();
				break;
		}
	}
}
