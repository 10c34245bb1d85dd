package cn.lt.game.net;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;

/** The base addresses of the hosts the app talks to. */
public class Host {

	public enum HostType {
		SERVER_HOST(R.string.SERVER_HOST), DCENTER_HOST(R.string.DCENTER_HOST);

		private final int setting;

		HostType(int setting) {
			this.setting = setting;
		}
	}

	/** The base address of a host: the system property of the host's name, else its string setting. */
	public static String getHost(HostType type) {
		return System.getProperty(type.name(), MyApplication.instance.getString(type.setting));
	}
}
