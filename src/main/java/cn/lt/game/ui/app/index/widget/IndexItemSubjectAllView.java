/*
 * Builds a topic block with a title, a "more" button, a wide banner and a row of game cells. The
 * constructor inflates the layout, sizes the banner from the screen width and adds three
 * IndexItemSubjectAllGameView cells that share this block's click and download handlers. bindData
 * maps type 1 to the hot topic and type 2 to the new-games topic. It tags the banner and the
 * "more" button for the shared click listener, loads the banner, and binds the i-th game to the
 * i-th cell.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.ScreenUtil;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.app.index.IndexOnClickListener;
import cn.lt.game.ui.app.index.adapter.IndexListViewAdapter;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;
import cn.lt.game.ui.app.index.beans.IndexTopicData;

import java.util.List;

// 所有专题的大项目
public class IndexItemSubjectAllView extends FrameLayout {

    private Context mContext;
    private IndexTopicData topicData;
    /**
     * Set only by bindData for type 1 or 2, then passed to each game cell to choose its statistics
     * keys.
     */
    private IndexListViewAdapter.TopicType topicType;
    private List<GameBaseFromJsonData> gameList;

    private TextView titleTextView;
    private ImageView bigLogoImageView;
    private ImageButton moreButton;
    private LinearLayout gameContainer;

    private IndexOnClickListener clickListener;
    private DownloadProgressHandler downloadStateListener;


    public IndexItemSubjectAllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexItemSubjectAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and stores the handlers that init passes to the
     * cells, so both are set before init runs.
     */
    public IndexItemSubjectAllView(Context context, IndexOnClickListener clickListener,
                                   DownloadProgressHandler downloadStateListener) {
        super(context);
        mContext = context;
        this.clickListener = clickListener;
        this.downloadStateListener = downloadStateListener;
        LayoutInflater.from(context).inflate(R.layout.index_item_subject_all, this);
        init();
    }

    private void init() {
        titleTextView = (TextView) findViewById(R.id.title);
        moreButton = (ImageButton) findViewById(R.id.moreIb);
        bigLogoImageView = (ImageView) findViewById(R.id.bigLogoIv);
        gameContainer = (LinearLayout) findViewById(R.id.llt_root_subject_all_game);


        // 设置图片大小
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The banner width is the screen minus 15dp on each side, and the height keeps the 420:140
        // ratio; on a 1080px screen at density 3 that is 1080-90=990 wide and 990*140/420=330px
        // high.
        int newWidth = screenWidth - DensityUtil.dip2px(mContext, 15 * 2);
        int height = newWidth * 140 / 420;
        // -1 is MATCH_PARENT, so only the height is fixed.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
        layoutParams.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.index_width), 0, 0);
        bigLogoImageView.setLayoutParams(layoutParams);


        // 添加下面的游戏
        for (int i = 0; i < 3; i++) {
            IndexItemSubjectAllGameView indexGameItemView = new IndexItemSubjectAllGameView(mContext, clickListener, downloadStateListener);
            // Zero width with weight 1 splits the row equally among the three cells, and -1 fills
            // the height.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, -1);
            linearLayoutParams.weight = 1;
            gameContainer.addView(indexGameItemView, linearLayoutParams);
        }

    }

    /**
     * Type values other than 1 and 2 leave the title, topicType and the "more" data tag as an
     * earlier bind set them.
     */
    public void bindData(List<GameBaseFromJsonData> data, IndexTopicData topicData, int type) {
        gameList = data;
        this.topicData = topicData;
        if (this.topicData != null) {

            // The MORE type and the "hot" or "new" data tag below are what the click listener
            // receives when the button is clicked.
            moreButton.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.MORE);
            // 把标题在这里配好
            if (type == 1) {
                titleTextView.setText("时下热门");
                topicType = IndexListViewAdapter.TopicType.hot;
                moreButton.setTag(R.id.view_data, "hot");
                bigLogoImageView.setTag(R.id.statistics_game_type_click, "SBJHOTCLK");
            } else if (type == 2) {
                titleTextView.setText("新游上市");
                moreButton.setTag(R.id.view_data, "new");
                topicType = IndexListViewAdapter.TopicType.news;
                bigLogoImageView.setTag(R.id.statistics_game_type_click, "SBJNEWCLK");
            }

            bigLogoImageView.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.TOPIC);
            // The topic id goes under its own statistics key, in addition to the whole bean under
            // view_data.
            bigLogoImageView.setTag(R.id.statistics_index_click_topicId, topicData.getId());
            bigLogoImageView.setTag(R.id.view_data, this.topicData);
            bigLogoImageView.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);
            // 加载图片
            ImageLoaderHelper.getInstance().displayImage(topicData.getImage(), bigLogoImageView, R.drawable.img_default, 0);
        }
        // Games are bound whether or not topicData is null.
        if (gameList != null && gameList.size() > 0) {
            for (int i = 0; i < gameList.size(); i++) {
                GameBaseFromJsonData game = gameList.get(i);
                IndexItemSubjectAllGameView gameView = (IndexItemSubjectAllGameView) gameContainer.getChildAt(i);
                // An exception while binding one cell is printed, and the loop goes on to the next
                // game.
                try {
                    gameView.bindData(game, topicType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
