/*
 * Forwards everything to DownloadClickListener's four-argument constructor, which ignores the
 * flag, so a click behaves exactly like any other download button click.
 */
package cn.lt.game.ui.common.listener;

import android.content.Context;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.state.StateProgressUpdater;

/** A click on an upgrade row's button; does what DownloadClickListener does. */
public class ButtonClickHandler extends DownloadClickListener {

	public ButtonClickHandler(Context context, GameBaseDetail game, StateProgressUpdater updater, boolean flag) {
		super(context, game, updater, flag);
	}
}
