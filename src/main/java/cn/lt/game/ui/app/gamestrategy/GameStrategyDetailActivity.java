/*
 * Hosts a GameInfoFragment as the strategy detail screen and places it in the strategy_detail_root
 * container of a layout with no title bar.
 */
package cn.lt.game.ui.app.gamestrategy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;
import cn.lt.game.ui.app.gamedetail.GameInfoFragment;

public class GameStrategyDetailActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_strategydetail);

		GameInfoFragment fg = new GameInfoFragment();
		FragmentManager fm = getSupportFragmentManager();
		// 开始一个事务
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes any fragment already in the container before adding the new one, and
		// commit schedules the change instead of running it at once.
		ft.replace(R.id.strategy_detail_root, fg);
		ft.commit();
	}
}
