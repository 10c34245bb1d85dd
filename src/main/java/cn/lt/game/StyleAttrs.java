package cn.lt.game;

/** The styleables the views read, under the names their code uses. */
public class StyleAttrs {

	public static class Styleable {

		/** Index 0 is the pager's row count (attr "row", an integer). */
		public static final int[] WrapContentHeightViewPager = R.styleable.WrapContentHeightViewPager;
	}
}
