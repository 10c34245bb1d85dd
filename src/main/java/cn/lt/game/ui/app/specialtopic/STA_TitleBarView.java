/*
 * Provides the title bar for the topic screens. It inflates the action bar layout into itself and
 * shows a title, and of its two buttons, back finishes the hosting activity and search opens
 * SearchActivity_main.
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

public class STA_TitleBarView extends RelativeLayout
		implements View.OnClickListener {
	private Context context;
	private TextView titleText; 
	private ImageButton searchButton, backButton;

	public STA_TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initChildViews(context);
		bindClicks(context);
 
	}

	private void bindClicks(Context context) {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void initChildViews(Context context) {
		// The layout is attached to this view, so the child lookups below search inside the
		// inflated bar.
		inflate(context, R.layout.action_bar, this);
		backButton = (ImageButton) findViewById(R.id.btn_page_back);
		searchButton = (ImageButton) findViewById(R.id.btn_game_search);
		titleText = (TextView) findViewById(R.id.tv_page_title);
	}

	public void setTextViewText(String text) {
		titleText.setText(text);
	}

	/**
	 * 隐藏掉搜索按钮
	 */
	public void hideSearch() {
		// INVISIBLE rather than GONE keeps the space the button takes in the layout.
		searchButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The context must be an Activity; any other context makes the cast below throw
		// ClassCastException.
		case R.id.btn_page_back:
			((Activity) getContext()).finish();
			break;
		case R.id.btn_game_search:
			ActivityLauncher.start(context,
					SearchActivity_main.class);
			break;
		}
	}

}
