/*
 * Base for fragment screens: onCreate calls initPageAlias then onRecordPage after super.onCreate,
 * and onResume and onPause pair up StatService's page timing. The fields pageAlias, nodeName and
 * searchText are plain holders, filled by the setters that the hooks or subclasses call.
 */
package cn.lt.game.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;

/** Base of the screens made of support fragments: page-time statistics and the page hooks. Sets no content. */
public class BaseFragmentActivity extends FragmentActivity {

	protected String pageAlias;

	/** The node name the page records itself under. */
	protected String nodeName;

	protected String searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both hooks run before the subclass has set its content, so they should only set names,
		// not touch views.
		initPageAlias();
		onRecordPage();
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

	/** Overridden to set the node name with setNodeName. */
	public void onRecordPage() {
	}

	/** Overridden to clear the page's search. */
	public void clearSearch() {
	}

	public void setPageAlias(String pageAlias) {
		this.pageAlias = pageAlias;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
