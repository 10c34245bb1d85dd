/*
 * Row of topic marker icons inflated from topic_label into this LinearLayout itself. Each
 * constructor calls initViews, so all four icon views are found before any setter runs. Each
 * setter maps its flag to one icon, showing it when true and removing it when false.
 */
package cn.lt.game.ui.app.community.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lt.game.R;

public class TopicLabelView extends LinearLayout {
    private ImageView pushLogo;
    private ImageView topLogo;
    private ImageView essenceLogo;
    private ImageView acceptLogo;

    public TopicLabelView(Context context) {
        super(context);
        initViews(context);
    }

    public TopicLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopicLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout's views directly to this layout,
        // so findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.topic_label, this);
        pushLogo = (ImageView) findViewById(R.id.iv_push_logo);
        topLogo = (ImageView) findViewById(R.id.iv_top_logo);
        essenceLogo = (ImageView) findViewById(R.id.iv_essence_logo);
        acceptLogo = (ImageView) findViewById(R.id.iv_accept_logo);
    }

    public void setPush(boolean isPush) {
        if (isPush)
            showLogo(pushLogo);
        else
            hideLogo(pushLogo);
    }

    public void setTop(boolean isTop) {
        if (isTop)
            showLogo(topLogo);
        else
            hideLogo(topLogo);
    }

    public void setEssence(boolean isEssence) {
        if (isEssence)
            showLogo(essenceLogo);
        else
            hideLogo(essenceLogo);
    }

    public void setAccept(boolean isAccept) {
        if (isAccept)
            showLogo(acceptLogo);
        else
            hideLogo(acceptLogo);
    }

    private void showLogo(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }

    private void hideLogo(ImageView imageView) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space and the icons still shown
        // close up in the row.
        imageView.setVisibility(View.GONE);
    }

}
