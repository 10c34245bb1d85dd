/*
 * Builds one game cell inside a topic block, with an icon, a corner mark, a title, a
 * category-and-size line and a download button with its progress bar. bindData turns the JSON bean
 * into a GameBaseDetail and merges any saved download record into it. It then hands that detail to
 * a new button controller and click listener, so the button shows and drives the game's current
 * download. The icon and title carry tags and statistics keys that the shared click listener
 * receives with the clicked view. Only the three-argument constructor inflates the layout and
 * looks up the child views, so bindData needs an instance built that way.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.download.DownloadButtonController;
import cn.lt.game.ui.app.index.GameBeanConverter;
import cn.lt.game.ui.app.index.IndexOnClickListener;
import cn.lt.game.ui.app.index.adapter.IndexListViewAdapter;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;
import cn.lt.game.ui.common.listener.DownloadClickListener;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 游戏
public class IndexItemSubjectAllGameView extends FrameLayout implements ImageLoadingListener {

    private GameBaseFromJsonData gameData;
    /**
     * Rebuilt from gameData on every bind; it holds the download state, progress and statistics
     * data that the button and the download click listener act on.
     */
    private GameBaseDetail gameDetail;

    private ImageView markImageView;
    private ImageView logoImageView;
    private TextView nameTextView;
    private TextView tagSizeTextView;

    private ProgressBar downloadProgressBar;
    private Button downloadButton;

    private Context mContext;
    /**
     * Shared with the other cells; the tags set in bindData are what tell one clicked game and
     * action from another.
     */
    private IndexOnClickListener clickListener;
    /**
     * Given the state and detail of each newly bound game, after the button has been drawn.
     */
    private DownloadProgressHandler downloadStateListener;

    public IndexItemSubjectAllGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexItemSubjectAllGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexItemSubjectAllGameView(Context context, IndexOnClickListener clickListener, DownloadProgressHandler downloadStateListener) {
        super(context);
        mContext = context;
        this.clickListener = clickListener;
        this.downloadStateListener = downloadStateListener;
        // Passing this as root attaches the layout's views to this cell, which is what lets init
        // find them by id.
        LayoutInflater.from(context).inflate(R.layout.index_smallimage_down, this);
        init();
    }

    private void init() {
        logoImageView = (ImageView) findViewById(R.id.logoIv);
        nameTextView = (TextView) findViewById(R.id.nameTv);
        tagSizeTextView = (TextView) findViewById(R.id.tagSizeTv);

        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        downloadButton = (Button) findViewById(R.id.grid_item_button);
        markImageView = (ImageView) findViewById(R.id.iv_mark_index_game_item);
    }

    public void bindData(GameBaseFromJsonData data, IndexListViewAdapter.TopicType topicType) {
        gameData = data;
        // gameData is what gets tagged on the logo and title, while the converted detail is what
        // the download and statistics code work on.
        gameDetail = GameBeanConverter.convert(gameData);
        // For null data nothing is updated, so the cell keeps whatever an earlier bind showed.
        if (gameData != null) {
            // 为了统计bt
            setStatValues(topicType);
            logoImageView.setOnClickListener(clickListener);
            nameTextView.setOnClickListener(clickListener);
            nameTextView.setText(gameData.getTitle());

            // A category of two or more characters is cut to its first two, so a four-character
            // one loses its last two. A one-character category is shown whole, a missing one as
            // empty.
            String category = gameData.getCat();
            // 截取前两个字
            if (!TextUtils.isEmpty(category) && category.length() >= 2)
                tagSizeTextView.setText(category.substring(0, 2)
                        + " | " + FormatUtils.formatSize(gameData.getSize()));
            else
                tagSizeTextView.setText((category == null ? "" : category)
                        + " | " + FormatUtils.formatSize(gameData.getSize()));


            // Tags keyed by resource id let one view carry several values: the GAMEDETAIL click
            // type plus the bean the click listener needs.
            logoImageView.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.GAMEDETAIL);
            nameTextView.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.GAMEDETAIL);
            logoImageView.setTag(R.id.view_data, gameData);
            nameTextView.setTag(R.id.view_data, gameData);

            // Passing this as listener routes the icon load to onLoadingComplete; the mark image
            // loads with no listener.
            ImageLoaderHelper.getInstance().displayImage(gameData.getIcon(), logoImageView, this);

            ImageLoaderHelper.getInstance().displayImage(gameData.getSymbol(), markImageView);


            // 初始化下载按钮
            GameBaseDetail record = DownloadRecords.findById(gameDetail.getId());
            // A saved record replaces the converted download info, so a game already being
            // downloaded shows its stored state and percentage.
            if (record != null) {
                gameDetail.setDownInfo(record);
            } else {
                // Without a record the state is set to State.NONE and the downloaded length to 0
                // explicitly, whatever the converted detail held.
                gameDetail.setState(State.NONE);
                gameDetail.setDownLength(0L);
            }
            // A fresh controller and click listener are made on each bind and tied to this
            // gameDetail; replacing the button's listener makes a reused cell act only on its
            // current game.
            DownloadButtonController downloadBtn = new DownloadButtonController(gameDetail, downloadButton, downloadProgressBar);

            DownloadClickListener downloadClickListener = new DownloadClickListener(mContext, gameDetail, downloadBtn);

            //点击下载按钮
            downloadButton.setOnClickListener(downloadClickListener);
            // The state is read after the record merge, so the button and the handler both see the
            // stored state rather than the converted one.
            int state = gameDetail.getState();
            downloadBtn.updateState(state, gameDetail.getDownPercent());
            downloadStateListener.handleState(state, gameDetail);


        }
    }

    /**
     * Writes the download-button click key into gameDetail's statistics data and the game click
     * key onto the logo and title tags. Topic types other than news and hot change nothing, so
     * keys from an earlier bind stay on the views. It uses gameDetail, so it must run after the
     * conversion in bindData.
     */
    private void setStatValues(IndexListViewAdapter.TopicType topicType) {
        switch (topicType) {
            case news:
                gameDetail.getmStatisticsData().setmDownBtClickType("SBJNEWSOLFBTCLK");
                logoImageView.setTag(R.id.statistics_game_type_click, "SBJNEWCLK");
                nameTextView.setTag(R.id.statistics_game_type_click, "SBJNEWCLK");
                break;
            case hot:
                gameDetail.getmStatisticsData().setmDownBtClickType("SBJHOTSOLFBTCLK");
                logoImageView.setTag(R.id.statistics_game_type_click, "SBJHOTSOLFCLK");
                nameTextView.setTag(R.id.statistics_game_type_click, "SBJHOTSOLFCLK");
                break;
            default:
                break;
        }
    }

    /**
     * Start, failure and cancel leave the icon as the loader left it.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * In this class only the icon load passes this as listener, so the view in question is the
     * logo.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loaded bitmap also becomes the logo's background drawable.
        logoImageView.setBackground(new BitmapDrawable(loadedImage));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
