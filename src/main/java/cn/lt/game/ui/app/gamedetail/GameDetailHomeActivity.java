/*
 * Shows one game's detail by hosting a GameInfoFragment in the activity's root container, without
 * a title bar.
 */
package cn.lt.game.ui.app.gamedetail;

import android.os.Bundle;
import android.view.Window;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;

/** The detail screen of a game (int extra "id"). */
public class GameDetailHomeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_detail);
		// On recreation the FragmentManager restores the fragment itself, so adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.game_detail_root, new GameInfoFragment()).commit();
		}
	}
}
