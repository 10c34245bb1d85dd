/*
 * Stand-in for the share SDK's WeChat handler activity, written from the app's calls: WeChat starts it with a
 * request, and it turns the intent into the callback the app overrides. Here the request is read from the
 * extras "wx_request" ("get" or "show") and "ext_info" (the app-extend object's extInfo); then it finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = new WXMediaMessage();
		String extInfo = getIntent().getStringExtra("ext_info");
		if (extInfo != null) {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = extInfo;
			msg.mediaObject = object;
		}
		if ("get".equals(getIntent().getStringExtra("wx_request"))) {
			onGetMessageFromWXReq(msg);
		} else if ("show".equals(getIntent().getStringExtra("wx_request"))) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
