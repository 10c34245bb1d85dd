package cn.lt.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收ToggleView状态改变的广播，通知页面重绘列表
 */
public class ToggleOnClickReceiver extends BroadcastReceiver {
	private GoHomeListener listener;

	public ToggleOnClickReceiver() {
	}

	public void setListener(GoHomeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onJumpIndex(intent.getIntExtra("mCurrentPosition", -1));
		}
	}
}
