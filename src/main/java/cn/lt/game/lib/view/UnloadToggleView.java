/*
 * A FrameLayout wrapping an inflated layout whose TextView label can be set.
 */
package cn.lt.game.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lt.game.R;

public class UnloadToggleView extends FrameLayout {
	private TextView toggleButton;

	public UnloadToggleView(Context context) {
		super(context);
	}
	/**
	 * Only this constructor inflates the layout and finds the TextView.
	 */
	public UnloadToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.unload_toggle_layout, this);
		this.initView();
	}
	private void initView(){
		toggleButton = (TextView) this.findViewById(R.id.unload_toggle_Button);
	}
	/**
	 * Needs toggleButton, which only initView, run by the two-argument constructor, assigns.
	 */
	public void setText(String title){
		toggleButton.setText(title);
	}
}
