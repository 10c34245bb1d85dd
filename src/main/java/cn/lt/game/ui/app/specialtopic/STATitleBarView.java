/*
 * A title bar view that inflates a layout holding back and search buttons and a title text, and
 * handles their clicks itself. Back closes the hosting activity and search opens the search
 * screen, so the view expects an Activity as its context.
 */
package cn.lt.game.ui.app.specialtopic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.ui.app.search.SearchActivity_main;

public class STATitleBarView extends RelativeLayout implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton searchButton;
    private TextView titleText;

    private Context context;

    public STATitleBarView(Context context, AttributeSet attr) {
        super(context, attr);

        this.context = context;

        // Views must be looked up before listeners are set, since the buttons are null until
        // inflation.
        initViews(context);
        setListeners(context);
    }

    private void setListeners(Context context) {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initViews(Context context) {
        // The layout's children attach directly under this RelativeLayout.
        inflate(context, R.layout.action_bar, this);
        backButton = (ImageButton) findViewById(R.id.btn_page_back);
        searchButton = (ImageButton) findViewById(R.id.btn_game_search);
        titleText = (TextView) findViewById(R.id.tv_page_title);
    }

    public void setTextViewText(String title) {
        titleText.setText(title);
    }

    public void hideSearchButton() {
        // INVISIBLE keeps the button's space in the layout, so the title does not shift.
        searchButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btn_page_back:
               ((Activity)getContext()).finish();
               break;
           case R.id.btn_game_search:
               // Uses the context saved in the constructor.
               ActivityLauncher.start(context, SearchActivity_main.class);

               break;

       }
    }
}
