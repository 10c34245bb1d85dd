package cn.lt.game.ui.app.index.beans;

/** Extra info of an {@link IndexHotNewBean}. It has no fields yet. */
public class IndexExtraInfo {
}
