/*
 * Keeps the host activity as context from attach on, and reports the fragment's visible time to
 * StatService between onResume and onPause.
 */
package cn.lt.game.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

/** Base of the support fragments: the host activity as context, and page-time statistics. */
public class BaseFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment is attached.
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
