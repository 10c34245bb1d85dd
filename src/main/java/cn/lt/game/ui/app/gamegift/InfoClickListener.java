/*
 * Forwards a tap on a gift's game row to GiftInfoView.openGameDetail, using the context given at
 * construction.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.view.View;

/** A gift's game row tapped: opens the game's detail. */
public class InfoClickListener implements View.OnClickListener {

	private final GiftInfoView info;
	private final Context context;

	public InfoClickListener(GiftInfoView info, Context context) {
		this.info = info;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		info.openGameDetail(context);
	}
}
