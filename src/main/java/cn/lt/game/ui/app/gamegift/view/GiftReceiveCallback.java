/*
 * Reports a claim's outcome as a toast: on success a fixed prefix plus the code from the server's
 * gift, on failure the message GiftManger passes, which is the server's own or network_fail.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.content.Context;
import android.view.View;

import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;

/** Tells the user how a claim (GiftManger) went: the code, or why not. */
public class GiftReceiveCallback {

	/** listener is the click listener of the row that asked; the answer does not need it. */
	public GiftReceiveCallback(View.OnClickListener listener) {
	}

	/** gift is the server's answer, with the user's code. */
	public void onSuccess(Context context, GiftBaseData gift) {
		ToastUtils.showToast(context, "领取成功，激活码：" + gift.getCode());
	}

	public void onFailure(Context context, String message) {
		ToastUtils.showToast(context, message);
	}
}
