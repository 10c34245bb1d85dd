/*
 * Holds only the MoreButtonType enum that TitleBarView stores.
 */
package cn.lt.game.lib.view;

/** The kinds of a title bar's "more" button. */
public class TitleMoreButton {

	public enum MoreButtonType {
		Normal, Special
	}
}
