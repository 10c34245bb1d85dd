/*
 * Shows one gift in search results with its title, content, a remaining-share progress bar and a
 * claim button whose label and behaviour follow a three-way state. bindGift stores the gift and
 * picks the state; both the row and the button use one shared GiftItemClickListener, which either
 * asks GiftManger to claim the gift, shows a toast or opens GiftDetailActivity. While attached,
 * the row listens on the default EventBus, and a posted GiftBaseData with the same id marks it
 * claimed and lowers the remaining count by one.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.ui.app.gamegift.GiftDetailActivity;
import cn.lt.game.ui.app.gamegift.GiftManger;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;

import de.greenrobot.event.EventBus;

/**
 * 搜索礼包Item
 */
public class GiftItemView extends RelativeLayout {

    /**
     * 礼品的所有信息
     */
    GiftBaseData gift;

    private TextView titleView;
    private TextView statusView;
    private TextView contentView;
    private Button getButton;
    private Context mContext;
    private ProgressBar progressBar;
    private GiftItemClickListener clickListener;
    /**
     * Set in bindGift to total minus received count.
     */
    private int leftCount;

    /**
     * 礼包状态，分别为已经领取 未领取 领完了
     **/
    private enum GiftState {
        Recived, NoGift, UnRecived
    }

    ;
    /**
     * Set by bindGift and updateReceived; the click listener switches on it to decide what a
     * button press does.
     */
    private GiftState state;

    public GiftBaseData getmGift() {
        return gift;
    }

    public void setmGift(GiftBaseData gift) {
        this.gift = gift;
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        clickListener = new GiftItemClickListener();
        initView();
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        clickListener = new GiftItemClickListener();
        initView();
    }

    public GiftItemView(Context context) {
        super(context);
        mContext = context;
        clickListener = new GiftItemClickListener();
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_search_gift_item, this);
        titleView = (TextView) this.findViewById(R.id.tv_gift_name);
        statusView = (TextView) this.findViewById(R.id.tv_reset_git_count);
        contentView = (TextView) this.findViewById(R.id.tv_gift_content);
        progressBar = (ProgressBar) this.findViewById(R.id.iv_cursor);
        getButton = (Button) this.findViewById(R.id.bt_get_gift);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering while shown makes onEventMainThread receive every GiftBaseData posted on the
        // default bus, on the main thread; a row taken off the window lets go of the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 接受eventbus发过来的消息
     *
     * @param gift receive successful
     */
    public void onEventMainThread(GiftBaseData gift) {
        // Matching is by id, so a claim posted for this gift updates every attached row showing
        // it, while rows for other gifts ignore the event.
        if (gift != null && this.gift != null && gift.getId() == this.gift.getId()) {
            updateReceived();
        }
    }

    /**
     * 更新礼包数据，设置默认值
     *
     * @param gift
     */
    public void bindGift(GiftBaseData gift) {
        setmGift(gift);
        // The whole row gets the same listener as the button; onClick tells them apart by view id,
        // so a press on the row opens the detail screen.
        this.setOnClickListener(clickListener);
        leftCount = this.gift.getTotal() - this.gift.getReceived_count();
        contentView.setText("礼包内容：" + this.gift.getContent());

        titleView.setText(this.gift.getTitle());
        String giftCount = String.format(mContext.getResources().getString(R.string.gift_precent), FormatUtils.percent(this.gift.getRemian(), this.gift.getTotal()));
        // Progress is remaining per mille of total: 25 left of 100 gives 25 * 1000 / 100 = 250,
        // with integer division rounding down.
        progressBar.setProgress(this.gift.getRemian() * 1000 / this.gift.getTotal());
        statusView.setText(Html.fromHtml(giftCount));
        getButton.setClickable(true);

        // Received is checked first, so a gift already claimed shows 已领取 even when none remain.
        if (this.gift.isIs_received()) {
            state = GiftState.Recived;
            getButton.setOnClickListener(clickListener);
            getButton.setBackgroundResource(R.drawable.get_gift_button_received);
            getButton.setText("已领取");
        } else if (this.gift.getRemian() <= 0) {
            state = GiftState.NoGift;
            getButton.setOnClickListener(clickListener);
            getButton.setBackgroundResource(R.drawable.get_gift_button_received);
            getButton.setText("领完了");
        } else {
            state = GiftState.UnRecived;
            getButton.setOnClickListener(clickListener);
            // Only the claimable case tags the button with the gift under gift_mine_click_tag; the
            // other branches leave any tag set by an earlier bind.
            getButton.setTag(R.id.gift_mine_click_tag, this.gift);
            getButton.setBackgroundResource(R.drawable.get_gift_button_selector);
            getButton.setText("领取");
        }
    }

    /**
     * 领取成功后更新剩余数量的文字赋值
     */
    private void updateReceived() {
        if (gift != null) {

            // Only this row's copy of the gift changes: it is flagged received and its remaining
            // count drops by one.
            gift.setIs_received(true);

            state = GiftState.Recived;
            getButton.setOnClickListener(clickListener);
            getButton.setBackgroundResource(R.drawable.get_gift_button_received);
            getButton.setText("已领取");
            gift.setRemian(gift.getRemian() - 1);

            // Text and bar are recomputed from the lowered count, e.g. 25 of 100 becomes 24,
            // giving progress 240.
            String giftCount = String.format(mContext.getResources().getString(R.string.gift_precent), FormatUtils.percent(gift.getRemian(), gift.getTotal()));
            progressBar.setProgress(gift.getRemian() * 1000 / gift.getTotal());
            statusView.setText(Html.fromHtml(giftCount));
        }
    }

    /**
     * One instance per row, created in the constructor; it reads the row's current gift and state
     * at click time.
     */
    class GiftItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (gift != null) {
                if (v.getId() == R.id.bt_get_gift) {
                    // UnRecived starts a claim request; the other two states only show a toast.
                    switch (state) {
                        case UnRecived:
                            // A new GiftManger for each press, built with the bound gift; its
                            // callback wraps this listener.
                            GiftManger manager = new GiftManger(mContext, gift);
                            manager.setCallback(new GiftReceiveCallback(GiftItemClickListener.this));
                            manager.requestGift();
                            break;
                        case NoGift:
                            ToastUtils.showToast(mContext, "没有礼包了哦！");
                            break;
                        case Recived:
                            ToastUtils.showToast(mContext, "已经领取了哦！");
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any other view using this listener, here the row itself, opens the detail
                    // screen with the gift id under the gift_id extra.
                    Intent intent = new Intent(mContext, GiftDetailActivity.class);
                    intent.putExtra("gift_id", gift.getId());
                    mContext.startActivity(intent);
                }
            }

        }
    }
}
