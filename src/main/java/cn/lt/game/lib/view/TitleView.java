/*
 * Draws a tag cloud: each SAAHotTagData title sits in a white box with coloured text, packed left
 * to right into rows that fill the view width. Taps are reported to a listener. layoutTags widens
 * the spacing so each row's leftover width is shared out, and drawTags draws one row, then
 * recurses on the rest. measureHeight runs the same pass with a null canvas to learn the height.
 * onDraw rebuilds tagRects, which onTouchEvent hit-tests by index against tagsCopy.
 */
package cn.lt.game.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.ScreenUtil;
import cn.lt.game.model.SAAHotTagModel;

import java.util.ArrayList;
import java.util.List;

public class TitleView extends View {
	private String[] tagColors = { "#f26d66", "#f0a53c", "#6fa305", "#3db7cc" }; // 标签颜色数组
	/**
	 * Left at TRANSPARENT, each tag gets a random colour from tagColors on every draw; any other
	 * value is used for all tags.
	 */
	private int textColor = Color.TRANSPARENT; // 标签文字颜色，为0时随机取色
	private Paint paint;
	private List<SAAHotTagModel.SAAHotTagData> tags = null;// 标签词条
	/**
	 * Kept apart from tags for click lookup; index i of tagRects maps to index i here, because
	 * boxes are recorded in drawing order.
	 */
	private List<SAAHotTagModel.SAAHotTagData> tagsCopy = null;
	private Context context;
	// 私有默认属性
	// 1. 控件自己的默认属性
	private int width = 0; // 标签云的宽度
	private int height = 0; // 标签云的高度
	private float spaceWidth = 0; // spaceWidth是标签词组词语之间的空白宽度,initialSpaceWidth初始空白宽度
	private float spaceHeight = 0; // 词组词间距离
	private float initialSpaceWidth = 0; // 初始空白宽度
	// 2. 字体大小默认属性
	private float textSize = 0; // 词条字体大小
	private float borderWidth = 2; // 线条宽度,计算矩形边框用
	private float lineHeight = 0; // lineHeight--用来画边框的高度
	// 回调接口
	private OnTagClickListener callBack = null;
	/**
	 * Box bounds from the latest draw; cleared at the start of each onDraw.
	 */
	private ArrayList<Rect> tagRects = new ArrayList<Rect>();

	public TitleView(Context context, List<SAAHotTagModel.SAAHotTagData> tags, float spaceWidth, float spaceHeight, float textSize) {
		super(context);
		this.context = context;
		// 初始化参数
		this.initParams(spaceWidth, spaceHeight, textSize);
		// Both lists are new ArrayLists, so later adds or removes on the caller's list do not
		// affect the view; the elements themselves are shared.
		this.tags = new ArrayList<SAAHotTagModel.SAAHotTagData>();
		this.tags.addAll(tags);
		this.tagsCopy = new ArrayList<SAAHotTagModel.SAAHotTagData>();
		this.tagsCopy.addAll(tags);
	}

	/**
	 * 初始化参数
	 */
	private void initParams(float spaceWidth, float spaceHeight, float textSize) {
		// Screen width is the starting row width; measureWidth overwrites it once a width spec
		// arrives.
		width = ScreenUtil.getScreenSize(context)[0];
		this.spaceWidth = spaceWidth;
		this.initialSpaceWidth = this.spaceWidth;
		this.spaceHeight = spaceHeight;
		this.textSize = textSize;
		// The paint must carry textSize before the font metrics are read on the next line.
		initPaint();
		// Box height is the text half-height plus spaceHeight above and below it.
		this.lineHeight = 2 * spaceHeight + getHalfTextHeight(paint);
		this.borderWidth = DensityUtil.dip2px(context, 0.5f);
	}

	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(Color.RED);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setSubpixelText(true);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#EAEAEA"));
		tagRects.clear();
		// 计算填充剩余空白
		this.layoutTags(tags, initialSpaceWidth);
		// 绘制标签词条
		this.drawTags(canvas, tags, width, (int) borderWidth, lineHeight, 1);
	}

	/**
	 * 动态计算词条与词条的间距，把剩余空白平均分到各词条两侧
	 */
	private void layoutTags(List<SAAHotTagModel.SAAHotTagData> tags, float spaceWidth) {
		// Always restarts from the passed initial spacing, so widening does not pile up across
		// rows or redraws.
		this.spaceWidth = spaceWidth; // 从初始词间距开始计算
		float leftWidth = 0; // 剩余空白
		int tempWidth = 0;
		int wordCount = 0;
		// Cumulative width only grows, so wordCount ends as the index of the last tag that fits on
		// the row. Example: width 300, spacing 10, text widths 80, 60, 100 give totals 100, 180,
		// 300. That leaves 120 after the second tag, so wordCount is 1 and spacing becomes 10 +
		// 120/4 = 40.
		for (int i = 0; i < tags.size(); i++) {
			tempWidth += measureTextWidth(paint, tags.get(i).title) + 2 * spaceWidth;
			if (width - tempWidth > 0) {
				leftWidth = width - tempWidth;
				wordCount = i;
			}
		}
		// Each fitting tag gains the extra on both sides, so the padding totals exactly leftWidth.
		this.spaceWidth += leftWidth / ((wordCount + 1) * 2);
	}

	/**
	 * drawTags 递归计算标签详细,采用分行对齐
	 * 
	 * @param canvas
	 *            传空，为了预测标签云高度。否则传画布
	 * @param tags
	 *            要绘制的标签词条
	 * @param validWidth
	 *            有效的绘制宽度
	 * @param startTop
	 *            起点TOP
	 * @param lineHeight
	 *            计算每一行矩形的高度
	 * @param lineNum
	 *            当前绘制的行号
	 */
	private void drawTags(Canvas canvas, List<SAAHotTagModel.SAAHotTagData> tags, float validWidth, int startTop, float lineHeight, int lineNum) {
		List<SAAHotTagModel.SAAHotTagData> tempTags = new ArrayList<SAAHotTagModel.SAAHotTagData>();
		tempTags.addAll(tags);
		float tempTitleWidth = 0;
		float tempLeftWidth = borderWidth;
		float tempLeftTop = startTop;
		float textBottom = getHalfTextHeight(paint) + spaceHeight + startTop;
		for (int i = 0; i < tempTags.size(); i++) {
			// tempTitleWidth is the right edge of the current box, including its spacing on both
			// sides.
			tempTitleWidth += measureTextWidth(paint, tempTags.get(i).title) + 2 * spaceWidth;
			// 行首的标签即使超宽也留在本行，否则会以同一列表无限递归
			if (tempTitleWidth - borderWidth <= validWidth || i == 0) {
				float textLeft = spaceWidth + tempLeftWidth;
				if (canvas != null) {
					this.drawTag(canvas, tempTags.get(i).title, tempLeftWidth, tempLeftTop, tempTitleWidth, lineHeight * lineNum, textLeft, textBottom);
				}
				// Each next box starts one borderWidth past the previous right edge, leaving a
				// thin gap between boxes.
				tempLeftWidth = borderWidth + tempTitleWidth;
			} else {
				// The first tag that does not fit starts a new row; the remainder is laid out
				// again with fresh spacing and drawn one lineHeight lower.
				List<SAAHotTagModel.SAAHotTagData> tempList = new ArrayList<SAAHotTagModel.SAAHotTagData>();
				for (int j = i; j < tempTags.size(); j++) {
					tempList.add(tempTags.get(j));
				}
				tempTags.clear();
				lineNum++;
				this.layoutTags(tempList, initialSpaceWidth);
				this.drawTags(canvas, tempList, validWidth, (int) ((int) lineHeight * (lineNum - 1) + borderWidth), lineHeight, lineNum);
				return;
			}
		}
		// Only the deepest call reaches here, so height is lineHeight times the number of rows.
		this.height = (int) lineHeight * lineNum;
	}

	private void drawTag(Canvas canvas, String tagTitle, float left, float top, float right, float bottom, float textLeft, float textBottom) {
		paint.setColor(Color.WHITE);
		Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		canvas.drawRect(rect, paint);
		if (textColor != Color.TRANSPARENT) {
			paint.setColor(textColor);
		} else {
			// Math.random() is below 1, so the index falls in 0..3, within the four tagColors.
			int colorIndex = (int) (Math.random() * 4);
			paint.setColor(Color.parseColor(tagColors[colorIndex]));
		}
		canvas.drawText(tagTitle, textLeft, textBottom, paint);
		// Rect equality compares coordinates, so equal boxes are stored once.
		if (!tagRects.contains(rect)) {
			tagRects.add(rect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			for (int i = 0; i < tagRects.size(); i++) {
				Rect rect = tagRects.get(i);
				if (rect.contains(x, y) && callBack != null) {
					callBack.onTagClick(tagsCopy.get(i));
				}
			}
			break;
		}
		// Returning true for every action, including ACTION_DOWN, keeps the gesture coming so
		// ACTION_UP arrives.
		return true;
	}

	/**
	 * 测量整个类
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	/**
	 * 测量宽度
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// The row width is the given size minus borderWidth, keeping the right border inside the
		// view; in UNSPECIFIED mode the result is 0 and the screen width is kept.
		if (specMode == MeasureSpec.EXACTLY) {
			width = (int) (specSize - borderWidth);
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(ScreenUtil.getScreenSize(context)[0], specSize);
			width = (int) (result - borderWidth);
		}
		return result;
	}

	/**
	 * 测量高度
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Dry run without a canvas just to set height. Example: three rows at lineHeight 50
			// give 150 plus borderWidth.
			layoutTags(tags, initialSpaceWidth);
			drawTags(null, tags, width, 0, lineHeight, 1);
			result = (int) (height + borderWidth);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * @return 返回指定笔和指定字符串的宽度
	 */
	public int measureTextWidth(Paint paint, String text) {
		int mTextWidth = 0;
		if (text != null && text.length() > 0) {
			int mLength = text.length();
			float mTextWidths[] = new float[mLength];
			paint.getTextWidths(text, mTextWidths);
			for (int i = 0; i < mLength; i++) {
				// Each glyph width is rounded up before summing, so two glyphs of 10.2 give 22
				// rather than 20.4; null or empty text gives 0.
				mTextWidth += (int) Math.ceil(mTextWidths[i]);
			}
		}
		return mTextWidth;
	}

	/**
	 * @return 返回指定笔文字高度的一半
	 */
	public int getHalfTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full text height; the half is
		// truncated to an int.
		return (int) ((fm.descent - fm.ascent) / 2);
	}

	/**
	 * 获得Tag的水平空白
	 */
	public float getSpaceWidth() {
		return spaceWidth;
	}

	/**
	 * 获得Tag的垂直空白
	 */
	public float getSpaceHeight() {
		return spaceHeight;
	}

	/**
	 * 获得当前Tag的回调
	 */
	public OnTagClickListener getCallBack() {
		return callBack;
	}

	/**
	 * 给当前标签设置CallBack
	 */
	public void setCallBack(OnTagClickListener callBack) {
		this.callBack = callBack;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * 标签词条被点击时的回调接口
	 */
	public interface OnTagClickListener {
		void onTagClick(SAAHotTagModel.SAAHotTagData tag);
	}
}
