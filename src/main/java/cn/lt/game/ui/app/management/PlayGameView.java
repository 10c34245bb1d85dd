/*
 * Builds one row for an installed game, filled from the package itself through AppInfo. The row
 * shows the game's name and icon, an open button and an uninstall toggle. setGame stores the game
 * and fills the row. The open button first stores the open time, then launches the package. The
 * icon opens the game's detail screen. The toggle starts an uninstall and sends a local broadcast
 * so the list can redraw.
 */
package cn.lt.game.ui.app.management;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.install.AppManager;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.view.UnloadToggleView;
import cn.lt.game.model.AppInfo;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;

/**
 * 管理界面 已安装游戏 item
 */
public class PlayGameView extends FrameLayout implements View.OnClickListener {

	private ImageView iconView;
	private TextView nameView;
	private UnloadToggleView toggleView;
	private ProgressBar progressBar;
	private Button installButton;
	private GameBaseDetail game;
	private Context context;
	/**
	 * Rebuilt from the package name on every setGame.
	 */
	private AppInfo appInfo;

	public PlayGameView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.management_playgame_item, this);
		initView();
	}

	/**
	 * 初始化子视图
	 */
	private void initView() {
		nameView = (TextView) findViewById(R.id.playgame_item_name);
		iconView = (ImageView) findViewById(R.id.playgame_item_icon);
		toggleView = (UnloadToggleView) findViewById(R.id.playgame_item_toggle);
		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		installButton = (Button) findViewById(R.id.install_btn);
		installButton.setOnClickListener(this);
		toggleView.setOnClickListener(this);
		iconView.setOnClickListener(this);
	}

	/**
	 * 初始化内容
	 */
	private void initState() {
		// Name and icon come from the installed package, not the game record. Since the game is
		// installed, the progress bar is hidden and the button always reads "open".
		appInfo = new AppInfo(context, game.getPkgName());
		if (appInfo != null) {
			nameView.setText(appInfo.getName());
			progressBar.setVisibility(View.GONE);
			installButton.setText(R.string.open);
			installButton.setBackgroundResource(R.drawable.btn_open_selector);
			if (appInfo.getIcon() != null) {
				iconView.setImageDrawable(appInfo.getIcon());
			} else {
				iconView.setImageResource(R.drawable.img_default_80x80_round);
			}
			setToggleVisible(game.getIsShowToggle());
		}
	}
	
	public GameBaseDetail getGame() {
		return game;
	}

	/**
	 * Must be called before any click, since onClick reads the game's package name and ids.
	 */
	public void setGame(GameBaseDetail game) {
		this.game = game;
		initState();
	}

	/**
	 * 设置转化开关视图是否可见
	 * 
	 * @param isVisible
	 */
	public void setToggleVisible(Boolean isVisible) {
		if (isVisible) {
			toggleView.setVisibility(View.VISIBLE);
		} else {
			toggleView.setVisibility(View.GONE);
		}
	}
	
	/** 设置Item各个控件的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.install_btn:
				try {
					// The open time is stored before the launch, so it stays stored even when the
					// launch then fails and the toast is shown.
					DownloadRecords.setOpenTime(game.getPkgName(), System.currentTimeMillis());
					Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(game.getPkgName());
					v.getContext().startActivity(intent);	
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(v.getContext(), "打开失败", 1000).show();
				}
				break;
			case R.id.playgame_item_icon:
				ActivityLauncher.start(v.getContext(), GameDetailHomeActivity.class,"id", game.getId(),game.getForumId());
				break;
			case R.id.playgame_item_toggle:
				AppManager.uninstall(v.getContext(), game.getPkgName());
				//发送广播。接收器接收后，重绘ListView
				Intent intent = new Intent("cn.lt.game.toggleOnClick");
				// Sent with position -1 on the action that PlayGameFragment registers for.
				intent.putExtra("mCurrentPosition", -1);
				LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
				break;
		}
	}
}
