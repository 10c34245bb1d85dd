/*
 * A list row showing one game with its icon, text and download button. bind converts the JSON bean
 * to a GameBaseDetail, fills the text views, tags the row for the shared click listener, sets
 * click types per topic, loads the icon and mark images, merges any saved download record, then
 * wires a new button controller and registers the game with the shared progress handler. For the
 * special topic it inflates the description and sign stubs on first use and can highlight the size
 * line when specialFinish marks the game's id. As the image loading listener, it sets the loaded
 * icon as the logo view's background.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;

public class IndexItemGameView extends LinearLayout implements ImageLoadingListener {
    private Context mContext;
    private ImageView logoView, markView;
    private TextView nameView, tagView, sizeView;
    public TextView describeView;
    public ViewStub signStub, describeStub;
    private View signView;
    private ProgressBar progressBar;
    private Button downloadButton;

    /**
     * Keys are game ids as strings; a true value adds the highlighted label to a special row. It
     * has to be set before bind, which reads it.
     */
    private HashMap<String,Boolean> specialFinish;
    public HashMap<String,Boolean> getmSpecialFinish() {
        return specialFinish;
    }
    public void setmSpecialFinish(HashMap<String,Boolean> list) {
        specialFinish = list;
    }


    private IndexOnClickListener clickListener;

    /**
     * Neither this nor the next constructor inflates the layout, so their child views, listener
     * and handler stay unset.
     */
    public IndexItemGameView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexItemGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DownloadProgressHandler downloadHandler;
    /**
     * The layout must be inflated before init, since init looks up the children it adds.
     */
    public IndexItemGameView(Context context, IndexOnClickListener clickListener, DownloadProgressHandler downloadHandler) {
        super(context);
        this.clickListener = clickListener;
        mContext = context;
        this.downloadHandler = downloadHandler;
        LayoutInflater.from(context).inflate(R.layout.index_item_game, this);
        init();
    }

    private void init() {
        logoView = (ImageView) findViewById(R.id.logoIv);
        nameView = (TextView) findViewById(R.id.nameTv);
        tagView = (TextView) findViewById(R.id.tagTv);
        sizeView = (TextView) findViewById(R.id.sizeTv);
        // The stubs are not inflated here; inflateStubs does that only for special rows.
        signStub = (ViewStub) findViewById(R.id.signVs);
        describeStub = (ViewStub) findViewById(R.id.describeVs);
        progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        downloadButton = (Button) findViewById(R.id.grid_item_button);
        markView = (ImageView) findViewById(R.id.iv_mark_index_game_item);
    }

    private IndexListViewAdapter.TopicType topicType;
    private GameBaseFromJsonData gameData;
    private GameBaseDetail gameDetail;

    public void bind(final GameBaseFromJsonData bean, IndexListViewAdapter.TopicType topic) {
        gameData = bean;
        gameDetail = GameBeanConverter.convert(gameData);
        topicType = topic;
        // The view content is only updated when the bean is non-null; otherwise just the stored
        // fields change.
        if (gameData != null) {
            nameView.setText(gameData.getTitle());
            tagView.setText(gameData.getCat());
            String downloadDisplay = bean.getDownload_display();
            String downloadCount = FormatUtils.formatCount(downloadDisplay);
            String size = FormatUtils.formatSize(gameData.getSize());
            // The default size line is "size | count"; the special case below replaces it.
            sizeView.setText(size + " | " + downloadCount);
            setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.GAMEDETAIL);
            setTag(R.id.view_data, gameData);
            setOnClickListener(clickListener);
            switch (topicType) {
                case special:
                    gameDetail.getmStatisticsData().setmDownBtClickType("TTBTCLK");
                    inflateStubs();
                    // On special rows the tag view shows the download count instead of the
                    // category.
                    tagView.setText(downloadCount);
                    describeView.setText(gameData.getReview());
                    Boolean finished = false;
                    if(specialFinish != null){
                       // get returns null for an id missing from the map, hence the null check
                       // below before unboxing.
                       finished = specialFinish.get(String.valueOf(gameData.getId()));
                    }
                    if(finished != null && finished){
                        // E.g. a size of "12.3M" gives "12.3M |   免流量"; last is the text length,
                        // so the two spans cover exactly the final three characters, giving them
                        // an opaque color and 1.3 times the text size.
                        sizeView.setText(size + " |   免流量");
                        String text = sizeView.getText().toString();
                        Spannable span = new SpannableStringBuilder(text);
                        int last = text.length();
                        span.setSpan(new ForegroundColorSpan(0xFFFFA500), last - 3, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new RelativeSizeSpan(1.3f), last - 3,last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sizeView.setText(span);
                    }else{
                        // Without the mark, the size line holds only the size and drops the count,
                        // which the tag view already shows.
                        sizeView.setText(size);
                    }
                    setTag(R.id.statistics_game_type_click,"TTCLK");
                    break;
                // Only special and subject1 to subject4 set click types; for hot or news no case
                // matches, so this reused view keeps any click-type tag an earlier bind set.
                case subject1:
                    gameDetail.getmStatisticsData().setmDownBtClickType("SBJ1SOLFBTCLK");
                    setTag(R.id.statistics_game_type_click,"SBJ1SOLFCLK");
                    break;
                case subject2:
                    gameDetail.getmStatisticsData().setmDownBtClickType("SBJ2SOLFBTCLK");
                    setTag(R.id.statistics_game_type_click,"SBJ2SOLFCLK");
                    break;
                case subject3:
                    gameDetail.getmStatisticsData().setmDownBtClickType("SBJ3SOLFBTCLK");
                    setTag(R.id.statistics_game_type_click,"SBJ3SOLFCLK");
                    break;
                case subject4:
                    gameDetail.getmStatisticsData().setmDownBtClickType("SBJ4SOLFBTCLK");
                    setTag(R.id.statistics_game_type_click,"SBJ4SOLFCLK");
                    break;
            }

            // This view is passed as the listener, so the loaded bitmap goes through
            // onLoadingComplete; the mark image below gets no listener.
            ImageLoaderHelper.getInstance().displayImage(bean.getIcon(), logoView, this);
            ImageLoaderHelper.getInstance().displayImage(gameData.getSymbol(),markView);
            // A saved record supplies the download info; without one the game is set to State.NONE
            // with zero bytes downloaded.
            GameBaseDetail detail = DownloadRecords.findById(gameDetail.getId());
            if (null != detail) {
                gameDetail.setDownInfo(detail);
            } else {
                gameDetail.setState(State.NONE);
                gameDetail.setDownLength(0L);
            }

            // A new controller and click listener are made on each bind, replacing the ones an
            // earlier bind attached to this button.
            DownloadButtonController buttonController = new DownloadButtonController(gameDetail, downloadButton, progressBar);
            DownloadClickListener listener = new DownloadClickListener(mContext, gameDetail, buttonController);
                downloadButton.setOnClickListener(listener);

            int downStatus = gameDetail.getState();
            // Sets the button and progress bar to the current state once; registerGame then hands
            // the game and state to the shared handler, which must be non-null.
            buttonController.updateState(downStatus, gameDetail.getDownPercent());

            downloadHandler.registerGame(downStatus, gameDetail);
        }
    }

    private void inflateStubs() {
        // A ViewStub can be inflated only once, since inflating removes it from the layout; the
        // null checks keep a reused special row from inflating again.
        if (describeView == null) {
            View inflate = describeStub.inflate();
            describeView = (TextView) inflate.findViewById(R.id.describeTv);
        }

        if (signView == null) {
            signView = signStub.inflate();
        }

        return;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap becomes the logo view's background.
        logoView.setBackground(new BitmapDrawable(bitmap));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

}
