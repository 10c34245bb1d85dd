/*
 * A list-row view that shows one section title; setTitle stores the text and pushes it straight
 * into the label's TextView through initState.
 */
package cn.lt.game.ui.app.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lt.game.R;

public class LabelView extends FrameLayout {
    private TextView titleView;
    private String title;

    public LabelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.management_label_item, this);
        titleView = (TextView) findViewById(R.id.management_label_title);
    }

    public void initState() {
        titleView.setText(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        initState();
    }
}
