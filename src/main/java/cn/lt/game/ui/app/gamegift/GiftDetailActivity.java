/*
 * Shows one gift fetched from /gifts/<gift_id> with the device's user id, so the answer says
 * whether this user claimed it and carries the code. onCreate shows loading and makes the first
 * request, and the state view calls onRetry again after a failure. The answer's "data" is parsed
 * into Detail and painted by show.
 */
package cn.lt.game.ui.app.gamegift;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;

/** A gift's detail (int extra "gift_id", from /gifts/<id>): its name, content, what remains and, once claimed, the code. */
public class GiftDetailActivity extends BaseActivity implements NetWrokStateView.RetryCallback {

	private NetWrokStateView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		stateView = (NetWrokStateView) findViewById(R.id.gift_detail_state);
		stateView.setRetryCallBack(this);
		stateView.showLoading();
		onRetry();
	}

	@Override
	public void onRetry() {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", GiftManger.userId(this));
		// A missing extra gives gift id 0.
		String path = "/gifts/" + getIntent().getIntExtra("gift_id", 0);
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, path, params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				show(JsonUtils.parse(response, Detail.class).data);
				stateView.hide();
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				stateView.showError();
			}
		});
	}

	private void show(GiftBaseData gift) {
		((TextView) findViewById(R.id.gift_detail_title)).setText(gift.getTitle());
		((TextView) findViewById(R.id.gift_detail_content)).setText("礼包内容：" + gift.getContent());
		// FormatUtils.percent turns remain and total into the value put into the resource's
		// format; the result goes through Html.fromHtml so any markup in it is rendered.
		String remain = String.format(getString(R.string.gift_precent), FormatUtils.percent(gift.getRemian(), gift.getTotal()));
		((TextView) findViewById(R.id.gift_detail_remain)).setText(Html.fromHtml(remain));
		TextView code = (TextView) findViewById(R.id.gift_detail_code);
		code.setText("激活码：" + gift.getCode());
		// The code row is shown only after this user has claimed the gift; otherwise it is GONE
		// and takes no space.
		code.setVisibility(gift.isIs_received() ? View.VISIBLE : View.GONE);
	}

	/** {"data":gift} */
	private static class Detail {
		/**
		 * Named after the answer's "data" key, which holds the gift.
		 */
		GiftBaseData data;
	}
}
