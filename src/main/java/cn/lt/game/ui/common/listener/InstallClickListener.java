/*
 * Passes the helper to DownloadClickListener as the button controller, so a click acts and
 * repaints exactly as any download button does.
 */
package cn.lt.game.ui.common.listener;

import android.content.Context;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.helper.DownloadButtonHelper;

/** A click on a round download button; does what DownloadClickListener does. */
public class InstallClickListener extends DownloadClickListener {

	public InstallClickListener(Context context, GameBaseDetail game, DownloadButtonHelper helper) {
		super(context, game, helper);
	}
}
