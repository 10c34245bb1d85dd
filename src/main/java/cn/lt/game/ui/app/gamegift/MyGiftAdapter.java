/*
 * Keeps the list of gifts this device's user has claimed, fetched from /gifts/mine, and serves
 * them as GiftGameView rows. The constructor registers on EventBus and starts the first load, so
 * the list fills asynchronously after the adapter is set. Every GiftBaseData posted on the bus, as
 * GiftManger does after a successful claim, triggers a full reload that replaces the list.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.gamegift.beans.GiftBaseData;
import cn.lt.game.ui.app.gamegift.view.GiftGameView;

import de.greenrobot.event.EventBus;

/** My gifts: the gifts this device's user claimed (/gifts/mine), loaded at once and again after each claim. */
public class MyGiftAdapter extends BaseAdapter {

	private final Context context;
	private final List<GiftBaseData> gifts = new ArrayList<>();

	public MyGiftAdapter(Context context) {
		this.context = context;
		EventBus.getDefault().register(this);
		load();
	}

	/** A gift was claimed (GiftManger posts it). */
	public void onEventMainThread(GiftBaseData gift) {
		load();
	}

	private void load() {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", GiftManger.userId(context));
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/gifts/mine", params, new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// Clearing first makes the list mirror the latest answer exactly, without
				// duplicates from earlier loads.
				gifts.clear();
				gifts.addAll(JsonUtils.parse(response, MyGifts.class).data);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
			}
		});
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The gift's server id serves as the row id.
		return gifts.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a GiftGameView; otherwise a new row is made.
		GiftGameView row = convertView instanceof GiftGameView ? (GiftGameView) convertView : new GiftGameView(context);
		row.bindGift(gifts.get(position));
		return row;
	}

	/** {"data":[gift...]} */
	private static class MyGifts {
		List<GiftBaseData> data;
	}
}
