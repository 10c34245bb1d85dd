package cn.lt.game.application;

import android.app.Application;

public class MyApplication extends Application {

	/** The running application. */
	public static MyApplication jS;

	@Override
	public void onCreate() {
		super.onCreate();
		jS = this;
	}
}
