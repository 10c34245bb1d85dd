/*
 * Extends the refreshable list so that a horizontal drag goes to an InfiniteLoopViewPager instead
 * of being taken by the list as a vertical scroll; setViewPager supplies that pager.
 */
package cn.lt.game.ui.app.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.lt.game.lib.view.CarouselView.InfiniteLoopViewPager;
import cn.lt.game.lib.view.loadfresh.TTGMListView;

public class IndexListView extends TTGMListView {

	private float mDownX;
	private float mDownY;
	private float mTotalDx;
	private float mTotalDy;
	private InfiniteLoopViewPager viewPager;
	
	public IndexListView(Context context) {
		super(context);
	}

	public IndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void setViewPager(InfiniteLoopViewPager viewPager){
		this.viewPager = viewPager;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture resets the travelled totals and records its start point.
			mTotalDx = 0;
			mTotalDy = 0;
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();

			// Distances add up step by step along the path, not from the first touch. For example,
			// moves of (+10,+2) then (-8,+1) give totals of 18 and 3, which counts as horizontal.
			mTotalDx += Math.abs(x - mDownX);
			mTotalDy += Math.abs(y - mDownY);

			mDownX = x;
			mDownY = y;

			// Returning false keeps the list from intercepting, so the child receives the move;
			// otherwise the list's own interception logic decides.
			if (mTotalDx > mTotalDy) {
				if (viewPager != null)
					viewPager.onInterceptTouchEvent(event);
				return false;
			}

			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

}
