/*
 * A ViewPager that sizes its own height from its pages. It measures each child with no height
 * limit, takes the tallest height and multiplies it by the "row" XML attribute (default 1). It
 * then passes that value on as an exact height.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.lt.game.R;

public class WrapContentHeightViewPager extends ViewPager {
	
	private int row = 1;
	
	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.WrapContentHeightViewPager);
        row = typedArray.getInt(R.styleable.WrapContentHeightViewPager_row, 1);
        typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// For example, a child measuring 120 px with row set to 2 gives 240 px. The pager
			// always uses its tallest child's value, and it gets height 0 when it has no children.
			int h = child.getMeasuredHeight() * row;
			if (h > height)
				height = h;
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
