/*
 * TextView that, when it has a left compound drawable, shifts the canvas before drawing so the
 * text and icon together sit centered horizontally, not at the left edge.
 */
package cn.lt.game.ui.app.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyCenterTextView extends TextView {
    public MyCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCenterTextView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {

            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {

                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Moves the drawing by half the spare width: a 200 px view with 60 px of text, a
                // 24 px icon and 8 px padding has a body of 92 px, so it shifts 54 px right.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
