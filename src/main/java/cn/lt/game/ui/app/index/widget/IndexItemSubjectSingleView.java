/*
 * Shows one full-width topic banner. The constructor inflates the layout and sizes the image to a
 * 152:456 height-to-width ratio. bindData tags the image with the TOPIC click type, the topic bean
 * and a per-slot statistics key, then sets the shared click listener and loads the picture.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lt.game.R;
import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.ScreenUtil;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.app.index.IndexOnClickListener;
import cn.lt.game.ui.app.index.adapter.IndexListViewAdapter;
import cn.lt.game.ui.app.index.beans.IndexTopicData;

/**
 * Description: 两个专题的
 */
public class IndexItemSubjectSingleView extends LinearLayout {

    private Context mContext;
    private IndexOnClickListener clickListener;

    private IndexTopicData topicData;
    private IndexListViewAdapter.TopicType topicType;

    private ImageView bigImageView;

    public IndexItemSubjectSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexItemSubjectSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and finds the image, so bindData needs an instance
     * made this way.
     */
    public IndexItemSubjectSingleView(Context context, IndexOnClickListener clickListener) {
        super(context);
        mContext = context;
        this.clickListener = clickListener;
        LayoutInflater.from(context).inflate(R.layout.index_item_subject_single, this);
        init();
    }

    private void init() {

        bigImageView = (ImageView) findViewById(R.id.bigImageIv);

        // 设置图片大小 ,是152*456，高：宽＝1：3

        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The width is the screen minus 5dp on each side; on a 1080px screen at density 3 that is
        // 1050, and 1050*152/456 gives 350px high, with integer division dropping any fraction.
        int newWidth = screenWidth - DensityUtil.dip2px(mContext, 5 * 2);
        int height = newWidth * 152 / 456;
        // -1 is MATCH_PARENT for the width, so only the height is fixed.
        LayoutParams layoutParams = new LayoutParams(-1, height);
        bigImageView.setLayoutParams(layoutParams);

    }

    public void bindData(IndexTopicData topicData, IndexListViewAdapter.TopicType topicType) {
        this.topicData = topicData;
        this.topicType = topicType;
        // With null topicData the view keeps the tags, listener and image of an earlier bind.
        if (this.topicData != null) {

            bigImageView.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.TOPIC);
            bigImageView.setTag(R.id.view_data, this.topicData);
            // Only subject1 to subject4 set a statistics key; any other type leaves the key from
            // an earlier bind.
            switch (topicType) {
                case subject1:
                    bigImageView.setTag(R.id.statistics_game_type_click, "SBJ1CLK");
                    break;
                case subject2:
                    bigImageView.setTag(R.id.statistics_game_type_click, "SBJ2CLK");
                    break;
                case subject3:
                    bigImageView.setTag(R.id.statistics_game_type_click, "SBJ3CLK");
                    break;
                case subject4:
                    bigImageView.setTag(R.id.statistics_game_type_click, "SBJ4CLK");
                    break;
            }

            bigImageView.setOnClickListener(clickListener);
            // 加载图片
            ImageLoaderHelper.getInstance().displayImage(topicData.getImage(), bigImageView, R.drawable.img_default, 0);
        }

    }

}
