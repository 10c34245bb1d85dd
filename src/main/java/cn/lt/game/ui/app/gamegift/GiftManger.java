/*
 * Sends a claim for one gift, with the gift id and the device's user id, and turns the server's
 * answer into callback calls. A status of 0 is a success: the gift as held by the caller is posted
 * on EventBus before the callback gets the answer's gift, which carries the code. A nonzero status
 * passes on the server's message, and a transport failure passes the network_fail string. userId
 * is shared by every gift request in the package, so all of them name the same user.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.lt.game.R;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;
import cn.lt.game.ui.app.gamegift.view.GiftReceiveCallback;

import de.greenrobot.event.EventBus;

/**
 * Claims a gift for this device's user (POST /gifts/claim). On success it posts the gift on the default EventBus,
 * so every row showing it updates, and tells its callback; otherwise the callback gets the reason.
 */
public class GiftManger {

	private final Context context;
	private final GiftBaseData gift;
	private GiftReceiveCallback callback;

	public GiftManger(Context context, GiftBaseData gift) {
		this.context = context;
		this.gift = gift;
	}

	/**
	 * Must be set before requestGift's answer arrives, since both outcomes call the callback.
	 */
	public void setCallback(GiftReceiveCallback callback) {
		this.callback = callback;
	}

	public void requestGift() {
		Map<String, String> params = new HashMap<>();
		params.put("gift_id", String.valueOf(gift.getId()));
		params.put("user_id", userId(context));
		HttpManager.getInstance().submit(Host.HostType.SERVER_HOST, "/gifts/claim", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				ClaimAnswer answer = JsonUtils.parse(response, ClaimAnswer.class);
				if (answer.status == 0) {
					// The posted object is the gift the caller handed in, not the answer;
					// MyGiftAdapter reloads on any posted GiftBaseData.
					EventBus.getDefault().post(gift);
					callback.onSuccess(context, answer.data);
				} else {
					callback.onFailure(context, answer.message);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				callback.onFailure(context, context.getString(R.string.network_fail));
			}
		});
	}

	/** The id the server knows this device's user by: made once, kept in the "settings" preferences. */
	public static String userId(Context context) {
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String id = settings.getString("user_id", null);
		// The first call makes a random UUID and commits it synchronously, so every later call
		// returns the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			settings.edit().putString("user_id", id).commit();
		}
		return id;
	}

	/** {"status":0,"data":gift with the code} on success, else the status and the message. */
	private static class ClaimAnswer {
		/**
		 * 0 means the claim succeeded; any other value comes with message.
		 */
		int status;
		String message;
		GiftBaseData data;
	}
}
