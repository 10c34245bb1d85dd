/*
 * Ends a feedback submission. Both outcomes dismiss the activity's progressDialog and show a
 * toast, and only success finishes the activity, so after a failure the form stays open to try
 * again.
 */
package cn.lt.game.ui.app.sidebar;

import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.lib.web.ResponseCallback;

/** The answer to a feedback: closes the spinner and says whether it was sent; once sent the screen closes. */
public class FeedbackCallback extends ResponseCallback {

	private final FeedBackActivity activity;

	public FeedbackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.progressDialog.dismiss();
		ToastUtils.showToast(activity, "提交成功，感谢您的反馈！");
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtils.showToast(activity, "提交失败，请稍后再试！");
	}
}
