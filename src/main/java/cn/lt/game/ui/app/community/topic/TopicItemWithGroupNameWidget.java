/*
 * Composite list item that inflates a layout into itself and shows a topic together with its group
 * name and a more button. Each constructor inflates the layout first and then looks up the three
 * children; setData fills them from one TopicDetail and makes a click on the group name carry that
 * topic's group id.
 */
package cn.lt.game.ui.app.community.topic;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.ui.app.community.model.TopicDetail;
import cn.lt.game.ui.app.community.widget.MoreButton;

public class TopicItemWithGroupNameWidget extends RelativeLayout {

    private MoreButton moreButton;
    private TextView groupNameView;
    private TopicItemWidget topicItem;

    public TopicItemWithGroupNameWidget(Context context) {
        super(context);
        initLayout(context);
        bindViews();
    }

    public TopicItemWithGroupNameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        bindViews();
    }

    public TopicItemWithGroupNameWidget(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
        bindViews();
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children straight to this layout, which
        // bindViews relies on when it searches by id.
        inflater.inflate(R.layout.layout_topic_item_with_group_name, this);
        setBackgroundResource(R.drawable.border_left_top_right_bottom);
    }

    private void bindViews() {
        moreButton = (MoreButton) findViewById(R.id.more);
        groupNameView = (TextView) findViewById(R.id.group_name);
        topicItem = (TopicItemWidget) findViewById(R.id.topic);
    }

    /**
     * data is read without a null check, so it must not be null; calling again rebinds all three
     * children and replaces the group click listener with one for the new group id.
     */
    public void setData(final TopicDetail data, Handler moreHandler) {
        topicItem.setData(data);
        moreButton.setData(data, moreHandler);
        groupNameView.setText(data.group_title);


        final int groupId = data.group_id;
        groupNameView.setOnClickListener(new GroupNameClickListener(this,groupId));
    }

}
