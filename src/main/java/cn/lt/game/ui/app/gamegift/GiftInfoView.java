/*
 * Shows one game's gift summary row, with name, size, gift count, claimed count and a link to more
 * gifts, from an inflated layout. The attribute constructor wires a MoreClickListener on the more
 * icon and an InfoClickListener on the whole row, and openGameDetail starts the game detail
 * screen.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;

/**
 * 礼包的信息，游戏名称，大小，礼包，已领等等
 * 
 */
public class GiftInfoView extends FrameLayout
{

    /** 游戏名称 */
    private TextView txName;
    /** 游戏大小 */
    private TextView txSize;
    /** 游戏更多礼包 */
    private TextView txMore;
    /**礼包个数*/
    private TextView txCount;
    /**已领取个数*/
    private TextView txAlreadyGet;
    private ImageView imgMore;

    /**
     * Only calls super: no layout is inflated and every child field stays null, so the click
     * wiring exists only when the view is built through the attribute constructor.
     */
    public GiftInfoView(Context context)
    {
        super(context);
    }

    public GiftInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gamegift_title_layout,
                this);

        // 得到控件
        txName = (TextView) this.findViewById(R.id.mygift_title_txName);
        txCount = (TextView) this.findViewById(R.id.mygift_title_txCount);
        txSize = (TextView) this.findViewById(R.id.mygift_title_txSize);
        txMore = (TextView) this.findViewById(R.id.mygift_title_packCount);
        txAlreadyGet = (TextView) this.findViewById(R.id.mygift_title_txAlreadyGet);
        imgMore=(ImageView) this.findViewById(R.id.mygift_title_imgMore);

        // 更多的点击事件
        imgMore.setOnClickListener(new MoreClickListener(
                this, context));

        // 本条目的点击事件
        this.setOnClickListener(new InfoClickListener(
                this, context));

    }

    /**
     * @Title: openGameDetail
     * @Description:打开游戏详情的
     * @param context
     */
    final void openGameDetail(Context context)
    {
        Intent in = new Intent(context, GameDetailHomeActivity.class);
        // The "id" extra is a fixed integer, so each call opens the same detail page.
        in.putExtra("id",33105);
        context.startActivity(in);

    }

}
