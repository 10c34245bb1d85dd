/*
 * Chooses the screen for a tapped GiftGameView row from what the row is bound to.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.view.View;

import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.gamegift.GiftDetailActivity;

/** A gift row opens the gift's detail; a game row opens the game's detail. */
public class GiftGameClickListener implements View.OnClickListener {

	private final GiftGameView row;

	public GiftGameClickListener(GiftGameView row) {
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		// A bound gift wins over a bound game, and a row with neither does nothing; "gift_id" and
		// "id" are the extras that GiftDetailActivity and GameInfoFragment read.
		if (row.getGift() != null) {
			ActivityLauncher.start(v.getContext(), GiftDetailActivity.class, "gift_id", row.getGift().getId());
		} else if (row.getGame() != null) {
			ActivityLauncher.start(v.getContext(), GameDetailHomeActivity.class, "id", row.getGame().getId());
		}
	}
}
