/*
 * Loads the gift centre from /gifts with the device's user id and fills three parts: the banner
 * header, the hot list and the latest list. onCreateView finds the views and makes the first
 * request through onRetry, which the state view also calls on retry. Each list is rebuilt from
 * scratch as GiftItemView rows, and the banner carousel runs only while the fragment is resumed.
 */
package cn.lt.game.ui.app.gamegift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;
import cn.lt.game.ui.app.gamegift.beans.GiftCenterBean;
import cn.lt.game.ui.app.gamegift.view.GiftHeaderView;
import cn.lt.game.ui.app.gamegift.view.GiftItemView;

/** 礼包中心: the banners, then the hot and the latest gifts (/gifts), each row with its claim button. */
public class GiftCenterFragment extends BaseFragment implements NetWrokStateView.RetryCallback {

	private GiftHeaderView header;
	private LinearLayout hotLayout;
	private LinearLayout lastLayout;
	private NetWrokStateView stateView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_gift_center, container, false);
		header = (GiftHeaderView) root.findViewById(R.id.gift_center_header);
		hotLayout = (LinearLayout) root.findViewById(R.id.gift_center_hot);
		lastLayout = (LinearLayout) root.findViewById(R.id.gift_center_last);
		stateView = (NetWrokStateView) root.findViewById(R.id.gift_center_state);
		stateView.setRetryCallBack(this);
		// Loading is shown only here; a retry from the state view goes straight to the request.
		stateView.showLoading();
		onRetry();
		return root;
	}

	/** Loads the gift centre, for this user (whose claimed gifts show as such). */
	@Override
	public void onRetry() {
		Map<String, String> params = new HashMap<>();
		// The user id lets the server mark the gifts this user has already claimed.
		params.put("user_id", GiftManger.userId(context));
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/gifts", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// getData unwraps the answer's envelope into the banners, the hot list and the
				// latest list.
				GiftCenterBean.GiftCenter center = JsonUtils.parse(response, GiftCenterBean.class).getData();
				header.setBanners(center.getBanner());
				showGifts(hotLayout, center.getHot());
				showGifts(lastLayout, center.getLast());
				// The state view is hidden only after all three parts are filled.
				stateView.hide();
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				stateView.showError();
			}
		});
	}

	private void showGifts(LinearLayout layout, List<GiftBaseData> gifts) {
		// Clearing first makes a second load replace the rows instead of appending to them.
		layout.removeAllViews();
		for (GiftBaseData gift : gifts) {
			GiftItemView row = new GiftItemView(context);
			row.bindGift(gift);
			layout.addView(row);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The carousel advances only while the fragment is resumed; GiftPageChangeListener also
		// stops it when another page is selected.
		header.startCarousel();
	}

	@Override
	public void onPause() {
		super.onPause();
		header.stopCarousel();
	}
}
