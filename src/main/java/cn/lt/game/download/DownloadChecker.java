/*
 * One shared checker decides from NetworkUtil.getNetworkType whether a bulk download may start,
 * and calls the callback only when it may.
 */
package cn.lt.game.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.lt.game.R;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.lib.util.net.NetworkUtil;

/** Checks the network before a bulk download: none stops it, wifi lets it go, mobile data asks first. */
public class DownloadChecker {

	private static DownloadChecker instance;

	/** Told when the download may go on. */
	public interface Callback {
		void onChecked();
	}

	public static synchronized DownloadChecker getInstance() {
		if (instance == null) {
			instance = new DownloadChecker();
		}
		return instance;
	}

	public void check(Activity activity, final Callback callback) {
		switch (NetworkUtil.getNetworkType(activity)) {
		// -1 shows the network_fail toast and never calls back.
		case -1:
			ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
			break;
		// 1 goes on at once, with no dialog.
		case 1:
			callback.onChecked();
			break;
		default:
			// An Activity is needed to show the dialog; only the positive button calls back, and
			// cancelling just closes it.
			new AlertDialog.Builder(activity)
					.setMessage("当前为移动网络，继续下载？")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onChecked();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			break;
		}
	}
}
