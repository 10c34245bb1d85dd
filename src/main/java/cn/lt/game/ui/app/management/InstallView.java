/*
 * A list row for one game on the management screen, showing its icon, name, size, network
 * indicator, download progress and a delete toggle. setGame stores the game and calls initState,
 * which refreshes the game from the download records and binds every view to it. Its Activity must
 * be a ManagementActivity, because initState reads the current network type from it. The install
 * button gets a DownloadClickListener wired to a ProgressViewHandler over this row's button,
 * progress bar and traffic text.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.TimeUtil;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.lib.view.UnloadToggleView;
import cn.lt.game.lib.widget.FDialog;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.common.listener.DownloadClickListener;
import cn.lt.game.ui.progress.ProgressViewHandler;

public class InstallView extends FrameLayout implements OnClickListener {
    private Activity activity;
    private ImageView iconView, indicationView;
    private TextView nameView, sizeView, trafficView;
    public ProgressBar progressBar;
    private Button installButton;
    private UnloadToggleView deleteToggle;
    GameBaseDetail game;
    FDialog deleteDialog;
    DownloadProgressHandler downProgressHandler;

    /**
     * The handler passed in is only stored here and exposed through the getter and setter; it is
     * not used by this class itself.
     */
    public InstallView(Activity activity, DownloadProgressHandler downloadListener) {
        super(activity);
        this.activity = activity;
        this.downProgressHandler = downloadListener;
        LayoutInflater.from(activity).inflate(R.layout.management_download, this);
        initView();
    }

    private void initView() {
        iconView = (ImageView) findViewById(R.id.management_down_icon);
        nameView = (TextView) findViewById(R.id.management_down_name);
        sizeView = (TextView) findViewById(R.id.management_down_size);
        indicationView = (ImageView) findViewById(R.id.management_down_indication);
        trafficView = (TextView) findViewById(R.id.management_down_traffic);
        installButton = (Button) findViewById(R.id.install_btn);
        progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        deleteToggle = (UnloadToggleView) findViewById(R.id.management_down_toggle);
        deleteToggle.setText("删除");
        deleteToggle.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    /**
     * Requires game to be set first. The stored record wins when one exists; otherwise the game is
     * reset to NONE with zero bytes downloaded, so a deleted download no longer shows old
     * progress.
     */
    public void initState() {
        nameView.setText(game.getName());
        sizeView.setText(game.getPkgSizeInM());
        ImageLoaderHelper.getInstance().displayImage(game.getLogoUrl(), iconView);
        GameBaseDetail detail = DownloadRecords.findById(game.getId());
        if (detail != null) {
            game.setDownInfo(detail);
        } else {
            game.setState(State.NONE);
            game.setDownLength(0);
        }
        int netType = ((ManagementActivity) activity).getNetworkType();
        // -1 hides the indicator, 0 shows ng_indication, 1 shows wifi_indication, and any other
        // value leaves the indicator unchanged.
        switch (netType) {
            case -1:
                indicationView.setVisibility(View.GONE);
                break;
            case 0:
                indicationView.setVisibility(View.VISIBLE);
                indicationView.setImageResource(R.drawable.ng_indication);
                break;
            case 1:
                indicationView.setVisibility(View.VISIBLE);
                indicationView.setImageResource(R.drawable.wifi_indication);
                break;
            default:
                break;
        }
        // A new progress handler and click listener are built on every bind, so a recycled row
        // never keeps the previous game's listener.
        ProgressViewHandler progressHandler = new ProgressViewHandler(game, installButton, progressBar, trafficView);
        DownloadClickListener listener = new DownloadClickListener(
                getContext(), game, progressHandler, false);
        installButton.setOnClickListener(listener);
        int state = game.getState();
        int overTime = game.getOverTime();
        String speed = game.getDownSpeedWithKbOrMb();
        StringBuilder pro = new StringBuilder();
        // The progress text is the speed string followed directly by the formatted remaining time,
        // with no separator between them.
        pro.append(speed).append(TimeUtil.formatRemainingTime(overTime));
        progressHandler.updateProgress(state, game.getDownPercent(), pro.toString());
        setToggleVisible(game.getIsShowToggle());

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.management_down_icon:
                // Tapping the icon opens the detail screen with the game's id under the key "id"
                // plus its forum id.
                ActivityLauncher.launch(v.getContext(),
                        GameDetailHomeActivity.class, "id",
                        game.getId(), game.getForumId());
                break;
            // The delete toggle asks for confirmation before anything is removed.
            case R.id.management_down_toggle:
                Context context = v.getContext();
                showDeleteDialog(context);
                break;
            default:
                break;
        }
    }

    /**
     * Shown or hidden per game from getIsShowToggle in initState.
     */
    public void setToggleVisible(Boolean visible) {
        if (visible) {
            deleteToggle.setVisibility(View.VISIBLE);
        } else {
            deleteToggle.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(Context context) {
        context.getResources().getDrawable(R.drawable.icon_question_28_28);
        // Each tap builds a new dialog and keeps the latest one in deleteDialog.
        deleteDialog = new FDialog(context, "温馨提示",
                "确认删除?", "取消", "确定");
        deleteDialog.show();
        deleteDialog.setListener(new DeleteCancelListener(this, context));
        deleteDialog.setListener(new DeleteDialogListener(this));
    }

}
