/*
 * Switches the state view to its loading look before asking the activity to check the network and
 * load again, so the tap shows at once.
 */
package cn.lt.game.base;

import android.view.View;

import cn.lt.game.lib.view.NetWrokStateView;

/** A tap on "retry" of a screen that found no network: loads it again. */
public class NetRetryClickListener implements View.OnClickListener {

	private final MyBaseActivity activity;
	private final NetWrokStateView stateView;

	public NetRetryClickListener(MyBaseActivity activity, NetWrokStateView stateView) {
		this.activity = activity;
		this.stateView = stateView;
	}

	@Override
	public void onClick(View v) {
		stateView.showLoading();
		activity.checkNetworkAndLoad();
	}
}
