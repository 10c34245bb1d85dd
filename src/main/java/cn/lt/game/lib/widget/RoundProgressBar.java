/*
 * Replaces ProgressBar's drawing with a ring centred in the view's largest square. ProgressBar
 * still keeps the progress and max that the ring reads.
 */
package cn.lt.game.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A progress bar drawn as a ring: grey, with a green arc of the progress over it from the top, clockwise. */
public class RoundProgressBar extends ProgressBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		// the horizontal style makes it a determinate bar, so setProgress counts
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// 3dp in pixels, e.g. 9px at density 3.
		strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke, so the stroke, centred on the oval's edge, stays inside the
		// view. For a 100 by 60 view with a 6px stroke: size 60, left 23, top 3, and the oval runs
		// from 23,3 to 77,57.
		float left = (getWidth() - size) / 2 + strokeWidth / 2;
		float top = (getHeight() - size) / 2 + strokeWidth / 2;
		oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawOval(oval, paint);
		// A max of 0 skips the arc, which also avoids dividing by zero.
		if (getMax() > 0) {
			paint.setColor(Color.parseColor("#6fa305"));
			// -90 degrees is twelve o'clock, so progress 25 of 100 sweeps 90 degrees to three
			// o'clock.
			canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, paint);
		}
	}
}
