/*
 * Puts a header placeholder and a text footer on a ListView and runs a small load-more state
 * machine with the loading flag. loadMore sets the flag and is reached from both the footer click
 * and the scroll listener. stopLoadMore clears it, called either by the caller or by
 * handleDataChanged when new data arrives. While the flag is set, further triggers are ignored, so
 * each page is requested once. Nothing loads until setPullLoadEnable(true), and auto-load also
 * needs setAutoLoadEnable(true).
 */
package cn.lt.game.lib.view.loadfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.util.DensityUtil;

/**
 * A list that offers "load more" at its end: a click on the footer, or (with auto-load) scrolling to the last
 * row, calls the listener's onLoadMore. Its first row is the place of a pull-to-refresh header, kept empty:
 * there is no pull-to-refresh, and onRefresh only comes from callers. The callers' headers follow it.
 */
public class TTGMListView extends ListView {

	/** Told when the list wants a refresh or the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The same as {@link IXListViewListener}, under the other name callers use. */
	public interface XListViewListener extends IXListViewListener {
	}

	private TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean autoLoadEnable;
	private boolean pullRefreshEnable;
	private boolean loading;

	public TTGMListView(Context context) {
		this(context, null);
	}

	public TTGMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An empty, unselectable view added before any caller header. getHeaderViewsCount counts
		// it, so caller headers start at position 1.
		addHeaderView(new View(context), null, false);
		footer = new TextView(context);
		footer.setId(R.id.xlistview_footer);
		footer.setText(R.string.xlistview_footer_more);
		footer.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 16);
		footer.setPadding(padding, padding, padding, padding);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Added as not selectable so it never acts as a list item; its own click listener handles
		// taps.
		addFooterView(footer, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is the last row, e.g. rows 10 to 19 of 20. The
				// second test stops an empty list, whose only rows are the header and footer (2 of
				// 2), from starting a load.
				if (autoLoadEnable && firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
					loadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Enables load-more; the footer shows only while it is enabled. */
	public void setPullLoadEnable(boolean enable) {
		// Disabling does not clear the loading flag, so a load in flight still ends through
		// stopLoadMore or new data.
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Loads more when the list is scrolled to its last row. */
	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	/** Stored only: this list has no pull-to-refresh header. */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void stopRefresh() {
		// nothing to stop: there is no refresh header
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.xlistview_footer_more);
	}

	/** Sets the footer's bottom padding, in pixels. */
	public void setFooter(int bottomPadding) {
		footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), bottomPadding);
	}

	/** New data (a new page) ends the load, so loading can start again. */
	@Override
	protected void handleDataChanged() {
		// Runs when the list lays out after its adapter's data changed. A page that arrives
		// therefore ends the load even if the caller never calls stopLoadMore.
		super.handleDataChanged();
		if (loading) {
			stopLoadMore();
		}
	}

	private void loadMore() {
		// The flag drops repeated triggers until the load ends; onScroll fires on every scroll
		// step at the end of the list.
		if (pullLoadEnable && !loading) {
			loading = true;
			footer.setText(R.string.xlistview_footer_loading);
			// With no listener, the footer still reads loading until stopLoadMore or new data.
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}
}
