package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 已安装游戏列表的Adapter：分组标题和游戏两种行
 */
public class ManagementAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_GAME = 1;

	private Activity activity;
	private ArrayList<InstallListItem> items;

	public ManagementAdapter(Activity activity, ArrayList<InstallListItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) instanceof HeaderItem ? TYPE_HEADER : TYPE_GAME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(activity, convertView, parent);
	}

	/**
	 * 打开该行的卸载开关，关闭其余行；-1 全部关闭，再次点击已打开的行则关闭它
	 */
	public void setCurrentPosition(int position) {
		boolean open = false;
		if (position >= 0 && position < items.size() && items.get(position) instanceof GameItem) {
			Boolean shown = ((GameItem) items.get(position)).getGame().getIsShowToggle();
			open = shown == null || !shown;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GameItem) {
				((GameItem) items.get(i)).getGame().setIsShowToggle(open && i == position);
			}
		}
	}

	/**
	 * 同setCurrentPosition，接收广播时调用（-1 全部关闭）
	 */
	public void updateFragmentPosition(int position) {
		setCurrentPosition(position);
	}
}
