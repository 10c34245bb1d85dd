/*
 * Gives plain screens their statistics hooks: onCreate runs initPageAlias then initPageInfo right
 * after super.onCreate, and onResume and onPause report the page to StatService as a pair.
 */
package cn.lt.game.base;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobstat.StatService;

/** Base of the plain screens: page-time statistics and the page hooks. Sets no content. */
public class BaseActivity extends Activity {

	protected String pageAlias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hooks run inside super.onCreate, before a subclass's own onCreate goes on to set its
		// content, so they must not look up views.
		initPageAlias();
		initPageInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** Overridden to name the page with setPageAlias. */
	public void initPageAlias() {
	}

	/** Overridden to set up the page's statistics info. */
	public void initPageInfo() {
	}

	/** Overridden to act on the page's action. */
	public void onAction() {
	}

	public void setPageAlias(String pageAlias) {
		this.pageAlias = pageAlias;
	}

	public void handleAction(String action) {
		// No action is handled by default.
	}
}
