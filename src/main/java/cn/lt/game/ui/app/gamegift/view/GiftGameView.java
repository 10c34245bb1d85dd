/*
 * Shows one gift-list row as an icon, a title and a summary line, filled either from a game entry
 * by bindGame or from a gift entry by bindGift. The constructor inflates the row layout into this
 * frame, looks up its three views and installs a GiftGameClickListener built with this view, so
 * the listener can read back whichever of gift or game was bound through the getters.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;
import cn.lt.game.ui.app.gamegift.beans.GiftGameBaseData;

/**
 * Describe:礼包中有礼包的游戏view
 */
public class GiftGameView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    Context mContext;
    GiftBaseData gift;
    GiftGameBaseData game;

    public GiftBaseData getGift() {
        return gift;
    }

    public void setGift(GiftBaseData gift) {
        this.gift = gift;
    }

    public GiftGameBaseData getGame() {
        return game;
    }

    public void setGame(GiftGameBaseData game) {
        this.game = game;
    }

    public GiftGameView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.gamegift_listview_item_view, this);
        this.setOnClickListener(new GiftGameClickListener(this));
        init();
    }

    private void init() {
        iconView = (ImageView) findViewById(R.id.gift_listView_item_img);
        titleView = (TextView) findViewById(R.id.gift_listView_item_txName);
        summaryView = (TextView) findViewById(R.id.gift_listView_item_txMsg);

    }

    /**
     * Sets only game; a gift stored by an earlier bindGift stays in place.
     */
    public void bindGame(GiftGameBaseData game) {
        setGame(game);
        ImageLoaderHelper.getInstance().displayImage(game.getIcon(), iconView);
        titleView.setText(game.getTitle());
        // The gift_count format string receives the game's gift count, and the result is parsed as
        // HTML so markup in the resource shows as styled text.
        summaryView.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.gift_count), game.getGift_count())));
    }

    /**
     * Sets only gift; a game stored by an earlier bindGame stays in place.
     */
    public void bindGift(GiftBaseData gift) {
        setGift(gift);
        ImageLoaderHelper.getInstance().displayImage(gift.getIcon(), iconView);
        titleView.setText(gift.getGift_title());
        // FormatUtils.percent is given the remaining and total counts, and its result fills the
        // gift_precent format before the HTML parse on the next line.
        String giftCount = String.format(mContext.getResources().getString(R.string.gift_precent), FormatUtils.percent(gift.getRemian(), gift.getTotal()));
        summaryView.setText(Html.fromHtml(giftCount));
    }

}
