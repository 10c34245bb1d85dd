/*
 * Handles the "more" tap exactly as InfoClickListener handles a row tap, by calling openGameDetail
 * on the row's GiftInfoView with the stored context.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.view.View;

/** "More" of a gift's game row tapped: the game's other gifts are on its detail, which it opens. */
public class MoreClickListener implements View.OnClickListener {

	private final GiftInfoView info;
	private final Context context;

	public MoreClickListener(GiftInfoView info, Context context) {
		this.info = info;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		info.openGameDetail(context);
	}
}
