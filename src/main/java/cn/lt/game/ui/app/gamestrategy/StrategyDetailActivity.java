/*
 * Serves as the strategy detail container: it hides the title bar, sets the strategy detail layout
 * and puts a new GameInfoFragment into its root view with one fragment transaction.
 */
package cn.lt.game.ui.app.gamestrategy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;
import cn.lt.game.ui.app.gamedetail.GameInfoFragment;

/**
 * 攻略详情 Fragment容器
 * 
 */
public class StrategyDetailActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but before setContentView, since a window feature cannot
		// be requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_strategydetail);

		GameInfoFragment fg = new GameInfoFragment();
		FragmentManager fm = getSupportFragmentManager();
		// 开始一个事务
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.strategy_detail_root, fg);
		ft.commit();
	}
}
