package cn.lt.game.receiver;

import cn.lt.game.lib.view.NetWrokStateView;

/** A page that can send the user to the home tab; its no-data button does. */
public interface GoHomeListener extends NetWrokStateView.JumpIndexCallback {

	void goToHome();

	@Override
	default void jumpToIndex() {
		goToHome();
	}
}
