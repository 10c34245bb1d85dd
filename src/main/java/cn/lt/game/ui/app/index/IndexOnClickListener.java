/*
 * Routes clicks from index screen views to navigation and then records a statistics event. Each
 * clickable view carries two tags: R.id.index_click_type holds an IndexClickTypeTag that picks the
 * handler, and R.id.view_data holds the payload that handler casts to the type it needs. Handlers
 * catch their own exceptions, so a wrong or missing payload is logged and the click does nothing.
 * mTempId is reset at the start of every click and set only by the game detail and entry handlers
 * after a successful start.
 */
package cn.lt.game.ui.app.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lt.game.R;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.model.PageDetail;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;
import cn.lt.game.ui.app.index.beans.IndexTopicData;
import cn.lt.game.ui.app.specialtopic.Special_Topic_DetailsActivity;

/**
 * index页面中点击监听，主要处理各种跳转
 *
 */
public class IndexOnClickListener implements View.OnClickListener {

    public enum IndexClickTypeTag {

        ENTRY, GAMEDETAIL, MORE, TOPIC,
    }

    protected Context context;

    private int onlineCount = 0;
    private int offlineCount = 0;

    public IndexOnClickListener(Context c) {
        this.context = c;
    }

    /**
     * Template id of the last opened game or entry; 0 means neither handler reached startActivity
     * during this click.
     */
    private int mTempId;

    @Override
    public void onClick(View v) {
        mTempId = 0;
        Object tag = v.getTag(R.id.index_click_type);
        if (tag instanceof IndexClickTypeTag) {

            IndexClickTypeTag type = (IndexClickTypeTag) tag;
            switch (type) {
                case TOPIC:
                    // 专题页面
                    openTopic(v.getTag(R.id.view_data));
                    break;
                case MORE:
                    // 跳转到排行标签页的热门排行和最新录入
                    openMore(v.getTag(R.id.view_data));
                    break;
                case GAMEDETAIL:
                    openGameDetail(v.getTag(R.id.view_data));
                    break;
                case ENTRY:
                    openEntry(v.getTag(R.id.view_data));
                    break;
            }
        }
        // Statistics are recorded for every click, including views whose type tag is missing or
        // unknown.
        recordStatistics(v, v.getTag(R.id.view_data));
    }

    private void recordStatistics(View v, Object data) {
        int topicId = -1;
        try {
            // A missing tag unboxes null and a non-Integer tag fails the cast; both land in the
            // empty catch and leave topicId at -1.
            topicId = (Integer) v.getTag(R.id.statistics_index_click_topicId);
        } catch (Exception e) {
        }
        Object gameTypeTag = v.getTag(R.id.statistics_game_type_click);
        // An event is sent only when the view carries a String game-type tag.
        if (gameTypeTag instanceof String) {
            RecorderManger.self().eventForNonButtonClick(this, gameTypeTag.toString(), topicId, -1);
        }
        if (mTempId != 0) {
        }
    }

    private void openTopic(Object data) {
        try {
            IndexTopicData topic = (IndexTopicData) data;
            Intent intent = new Intent(context, Special_Topic_DetailsActivity.class);
            Bundle b = new Bundle();

            // The id is stored as a String, and the whole bundle travels under the extra key
            // "imgUrl".
            b.putString("id", "" + topic.getId());
            b.putString("updated_at", topic.getUpdated_at());
            b.putString("title", topic.getTitle());
            b.putString("review", topic.getReview());
            b.putString("image", topic.getImage());
            intent.putExtra("imgUrl", b);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGameDetail(Object data) {
        try {
            GameBaseFromJsonData game = (GameBaseFromJsonData) data;
            Intent intent = new Intent(context, GameDetailHomeActivity.class);
            intent.putExtra("id", game.getId());
            intent.putExtra("package", game.getPackageName());
            intent.putExtra("forum_id", game.getForum_id());
            context.startActivity(intent);
            // Set only after startActivity returns, so a failed launch leaves it at 0.
            mTempId = game.getTmpl_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMore(Object data) {
        try {
            String type = (String) data;
            // "hot" selects rank tab 2 and "new" selects tab 3 through static HomeActivity fields
            // before switching to the rank tab; any other value does nothing.
            if ("hot".equals(type)) {
                HomeActivity.rankIntent.putExtra("currentTab", 2);
                HomeActivity.tabGroup.check(R.id.home_tab_rank);
            } else if ("new".equals(type)) {
                HomeActivity.rankIntent.putExtra("currentTab", 3);
                HomeActivity.tabGroup.check(R.id.home_tab_rank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEntry(Object data) {
        try {
            PageDetail detail = (PageDetail) data;
            Class<?> targetActivity = detail.activityClass;
            // A PageDetail without a target activity shows a toast instead of navigating.
            if (targetActivity != null) {
                Intent intent = new Intent(context, targetActivity);

                context.startActivity(intent);
                mTempId = detail.mTempId;
            } else {
                ToastUtils.showToast(context, "要跳转的页面不存在！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCounts(int offline, int online) {
        offlineCount = offline;
        onlineCount = online;

    }
}
