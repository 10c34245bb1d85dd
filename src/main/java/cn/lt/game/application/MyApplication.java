/*
 * Holds the running application in a static field, sets up statistics and image loading at start,
 * and keeps small flags in private preferences: the three tabs' red dots in "red_points", and the
 * pushed version code and the silent-install switch in "settings". Each getter reads the
 * preferences afresh and each setter writes at once with commit, so a value set on one screen is
 * seen by the next read anywhere.
 */
package cn.lt.game.application;

import android.app.Application;
import android.content.Context;

import cn.lt.game.R;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;

public class MyApplication extends Application {

	/** The running application. */
	public static MyApplication instance;

	/** Whether the home page is in front. */
	public boolean indexVisible;

	private RecorderManger.StartType startType = RecorderManger.StartType.normal;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the managers are initialized, so anything their init reaches through
		// MyApplication.instance already finds this application.
		instance = this;
		StatManger.self().init(this);
		ImageLoaderHelper.init(this);
	}

	public static MyApplication get(Context context) {
		// The cast holds only while this class is the app's application class; otherwise it throws
		// ClassCastException.
		return (MyApplication) context.getApplicationContext();
	}

	/** How the app was started. */
	public RecorderManger.StartType getStartType() {
		return startType;
	}

	public boolean isFirstTabRedPointShown() {
		return redPoint("first");
	}

	public void setFirstTabRedPointShown(boolean shown) {
		setRedPoint("first", shown);
	}

	public boolean isSecondTabRedPointShown() {
		return redPoint("second");
	}

	public void setSecondTabRedPointShown(boolean shown) {
		setRedPoint("second", shown);
	}

	public boolean isThirdTabRedPointShown() {
		return redPoint("third");
	}

	public void setThirdTabRedPointShown(boolean shown) {
		setRedPoint("third", shown);
	}

	/** Whether a management page's red dot is to show (something new on it), kept in "red_points". */
	private boolean redPoint(String page) {
		return getSharedPreferences("red_points", MODE_PRIVATE).getBoolean(page, false);
	}

	private void setRedPoint(String page, boolean shown) {
		// commit writes to disk before returning, so a read right after, on any thread, sees the
		// new flag.
		getSharedPreferences("red_points", MODE_PRIVATE).edit().putBoolean(page, shown).commit();
	}

	/** The version code of the last update a push message told of, 0 for none. */
	public int getPushVersionCode() {
		return getSharedPreferences("settings", MODE_PRIVATE).getInt("push_version_code", 0);
	}

	public void setPushVersionCode(int code) {
		getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("push_version_code", code).commit();
	}

	/** The "silent_install" setting, off by default. */
	public boolean isSilentInstall() {
		return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("silent_install", false);
	}

	/** The channel the app is published through (the string setting "channel_id"). */
	public String getChannelId() {
		return getString(R.string.channel_id);
	}
}
