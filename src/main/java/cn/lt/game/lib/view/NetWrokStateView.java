/*
 * An overlay with three child layouts; showOnly makes exactly one of them visible, or the whole
 * view is hidden to reveal the page behind. Clicks go back to the page through two callbacks. The
 * error layout switches to loading before calling onRetry, and the no-data layout calls
 * jumpToIndex. The many show and hide methods are aliases for these four states. Callbacks and
 * texts are set after construction and read at click time, so they can change whenever needed.
 */
package cn.lt.game.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lt.game.R;

/** Covers a screen's content while it loads, after a network failure, or when there is nothing to show. */
public class NetWrokStateView extends FrameLayout {

	/** Called when the error layout is clicked. */
	public interface RetryCallback {
		void onRetry();
	}

	/** What a page does from its no-data state: the no-data layout's click calls jumpToIndex. */
	public interface JumpIndexCallback {
		/**
		 * Both methods default to doing nothing, so an implementer overrides only what it needs.
		 */
		default void jumpToIndex() {
		}

		/** A row's toggle changed; position is the row now open, -1 for none. */
		default void onJumpIndex(int position) {
		}
	}

	private View loadingLayout;
	private View errorLayout;
	private View noDataLayout;
	private TextView noDataText;
	private TextView noDataText2;

	private RetryCallback retryCallback;
	private JumpIndexCallback jumpIndexCallback;
	private int notDataState;
	private boolean isfinish;

	public NetWrokStateView(Context context) {
		this(context, null);
	}

	public NetWrokStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates straight into this FrameLayout, so findViewById finds the three layouts right
		// after.
		LayoutInflater.from(context).inflate(R.layout.net_wrok_state_view, this);
		loadingLayout = findViewById(R.id.net_state_loading_layout);
		errorLayout = findViewById(R.id.net_state_error_layout);
		noDataLayout = findViewById(R.id.net_state_no_data_layout);
		noDataText = (TextView) findViewById(R.id.no_data_text);
		noDataText2 = (TextView) findViewById(R.id.no_data_text2);
		errorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a callback the click does nothing and the error layout stays, instead of
				// showing a loading state that nothing would end.
				if (retryCallback != null) {
					// Loading shows before onRetry, so a callback that fails at once can still
					// call showError and have it shown last.
					showLoading();
					retryCallback.onRetry();
				}
			}
		});
		noDataLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jumpIndexCallback != null) {
					jumpIndexCallback.jumpToIndex();
				}
			}
		});
	}

	/** Shows only the given child and makes this view visible. */
	private void showOnly(View child) {
		loadingLayout.setVisibility(child == loadingLayout ? VISIBLE : GONE);
		errorLayout.setVisibility(child == errorLayout ? VISIBLE : GONE);
		noDataLayout.setVisibility(child == noDataLayout ? VISIBLE : GONE);
		// The view itself is made visible too, because showContentLayout or hide may have set it
		// GONE.
		setVisibility(VISIBLE);
	}

	public void showLoading() {
		showOnly(loadingLayout);
	}

	public void showError() {
		showOnly(errorLayout);
	}

	public void showNoDataLayout() {
		showOnly(noDataLayout);
	}

	/** Hides the whole view so the content shows. */
	public void showContentLayout() {
		// The children keep their visibility, and the next show call resets them.
		setVisibility(GONE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void showLoadingBar() {
		showLoading();
	}

	public void hideLoadingBar() {
		hide();
	}

	public void showNetworkFailLayout() {
		showError();
	}

	public void hideNetworkFailLayout() {
		hide();
	}

	/** The no-data title and the line under it. */
	public void setNoDataLayoutText(String text, String text2) {
		noDataText.setText(text);
		noDataText2.setText(text2);
	}

	/** The no-data title of the state: 1 for strategy favourites, 0 for games; a caller may set its own after. */
	public void setNotDataState(int notDataState) {
		this.notDataState = notDataState;
		noDataText.setText(notDataState == 1 ? R.string.favorite_stategy_hint : R.string.favorite_game_hint);
	}

	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
	}

	public void setRetryCallBack(RetryCallback retryCallback) {
		this.retryCallback = retryCallback;
	}

	public void setJumpIndexCallBack(JumpIndexCallback jumpIndexCallback) {
		this.jumpIndexCallback = jumpIndexCallback;
	}
}
