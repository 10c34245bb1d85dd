/*
 * Turns pass-through push messages into an update notification; every other push callback is left
 * empty. onTextMessage splits the content on "##" into a version code, a description and a
 * download address. It acts only when the code differs from the one MyApplication holds. In that
 * case it stores the new code and posts an auto-cancelling notification whose tap starts
 * NotifDownloadService with the address. Any exception, such as a missing field or a non-numeric
 * code, ends the method without a notification.
 */
package cn.lt.game.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.service.NotifDownloadService;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.UUID;

/**
 * 信鸽推送广播接收器
 */
public class LTXGPushReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {

	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取透传消息
		try {
			// Needs at least three fields: for example "7##Bug fixes##addr" gives {"7", "Bug
			// fixes", "addr"}; fewer fields throw at text[1] or text[2] and land in the catch.
			String text[] = message.getContent().split("##");
			int code = Integer.parseInt(text[0]);
			// Comparing against the stored code makes a repeated message with the same code post
			// nothing; only a new code notifies again.
			if (code != ((MyApplication) context.getApplicationContext()).getPushVersionCode()) {
				((MyApplication) context.getApplicationContext()).setPushVersionCode(code);
				// 显示自己的通知栏 拉起更新界面
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Builds the notification with the field-based Notification API, hence the
				// deprecation suppression on the method.
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_notif;
				notification.tickerText = "发现新版本，请升级！";

				Intent intent = new Intent(context, NotifDownloadService.class);
				// The third field becomes the "url" extra that NotifDownloadService receives when
				// the notification is tapped.
				intent.putExtra("url", text[2]);

				// A random request code keeps this PendingIntent from matching an earlier one with
				// a different url extra; FLAG_IMMUTABLE fixes the extras at creation.
				notification.contentIntent = PendingIntent.getService(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.xg_update_notif);
				views.setTextViewText(R.id.tv_1, "发现新版本，请升级！");
				views.setTextViewText(R.id.tv_2, text[1]);
				notification.contentView = views;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				// A fixed notification id means a newer update notice replaces the one already
				// shown instead of stacking.
				manager.notify(10448, notification);

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

}
