package cn.lt.game.application;

import android.app.Application;
import android.content.Context;

import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;

public class MyApplication extends Application {

	/** The running application. */
	public static MyApplication jS;

	/** Whether the home page is in front. */
	public boolean indexVisible;

	private RecorderManger.StartType startType = RecorderManger.StartType.normal;

	@Override
	public void onCreate() {
		super.onCreate();
		jS = this;
		StatManger.self().init(this);
		ImageLoaderHelper.init(this);
	}

	public static MyApplication get(Context context) {
		return (MyApplication) context.getApplicationContext();
	}

	/** How the app was started. */
	public RecorderManger.StartType bJ() {
		return startType;
	}

	/** The "silent_install" setting, off by default. */
	public boolean isSilentInstall() {
		return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("silent_install", false);
	}
}
