package cn.lt.game.application;

import android.app.Application;

import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;

public class MyApplication extends Application {

	/** The running application. */
	public static MyApplication jS;

	private RecorderManger.StartType startType = RecorderManger.StartType.normal;

	@Override
	public void onCreate() {
		super.onCreate();
		jS = this;
		StatManger.self().init(this);
	}

	/** How the app was started. */
	public RecorderManger.StartType bJ() {
		return startType;
	}
}
