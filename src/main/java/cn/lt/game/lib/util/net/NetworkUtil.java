/*
 * Reads the active network from ConnectivityManager and reduces it to three codes, which
 * isNetworkAvailable then folds into yes or no.
 */
package cn.lt.game.lib.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}

	/** -1 no network, 0 mobile, 1 wifi. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network rather than failing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Every connected type other than wifi, not only mobile, gives 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
