/*
 * Lists the installed games in two groups, each headed: those opened within the last two weeks,
 * then the rest. getData rebuilds the shared items list from DownloadRecords. onResume and
 * onJumpIndex run it again, then have the adapter redraw. A local broadcast receiver is registered
 * in onCreate and unregistered in onDestroy. updateEmptyState swaps the ListView for the no-data
 * view when the list is empty. onItemClick marks the tapped row in the adapter, and goToHome
 * switches HomeActivity to its main tab.
 */
package cn.lt.game.ui.app.management;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lt.game.R;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.receiver.GoHomeListener;
import cn.lt.game.receiver.ToggleOnClickReceiver;
import cn.lt.game.ui.app.HomeActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我已经安装的游戏
 */
public class PlayGameFragment extends Fragment implements AdapterView.OnItemClickListener,NetWrokStateView.JumpIndexCallback,GoHomeListener {
	private ListView listView;
	private ToggleOnClickReceiver toggleReceiver;
	/**
	 * Captured in onCreate and used as the Context for list items and for the broadcast
	 * registration; onDestroy nulls it only after unregistering.
	 */
	private Activity activity = null;
	private List<GameBaseDetail> gameDetails;
	private NetWrokStateView networkStateView;
	
	private ManagementAdapter adapter;
	/**
	 * Cleared and refilled in place by getData rather than reassigned, so the reference handed to
	 * the adapter in onCreate stays the same object.
	 */
	private ArrayList<InstallListItem> items = new ArrayList<InstallListItem>();
	private View mView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		registerToggleReceiver();    //注册广播，接收ToggleView状态改变时，重绘ListView
		getData();
		// The adapter is created here, before onCreateView, because initViews attaches it to the
		// ListView.
		adapter = new ManagementAdapter(activity,items);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_managemet_layout, container,false);
		initViews();
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//回到页面，获取adapter中应该重绘的数据
		getData();
		refreshAdapter();
		updateEmptyState();
		StatService.onResume(this);
	}
	
	private void initViews() {
		networkStateView = (NetWrokStateView) mView.findViewById(R.id.management_networkStateView);
		networkStateView.setNoDataLayoutText("您还没有游戏", "马上去下载");
		networkStateView.setIsfinish(false);
		networkStateView.setJumpIndexCallBack(this);
		listView = (ListView) mView.findViewById(R.id.management_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 注册广播，接收ToggleView状态改变时，重绘ListView
	 */
	private void registerToggleReceiver() {
		toggleReceiver = new ToggleOnClickReceiver();
		toggleReceiver.setListener(this);
		IntentFilter filter = new IntentFilter();
		// Same action string that PlayGameView broadcasts after an uninstall tap.
		filter.addAction("cn.lt.game.toggleOnClick");
		LocalBroadcastManager.getInstance(activity).registerReceiver(toggleReceiver, filter);
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		gameDetails = DownloadRecords.getInstalledGames();    //获取所有应用游戏列表
		items.clear();
		long currentTime = System.currentTimeMillis();
		for (GameBaseDetail gd : gameDetails) {
			long openTime = gd.getOpenTime();
			// Two weeks is 2*7*24*60*60*1000 = 1,209,600,000 ms, which still fits in an int. A
			// game opened 3 days ago passes this test, while an openTime of 0 (never opened) is
			// skipped.
			if (openTime != 0 && currentTime - openTime < 2 * 7 * 24 * 60 * 60 * 1000) {
				// The first header is added only when the first recent game is found, so with no
				// recent games it never appears.
				if (items.size() == 0) {
					HeaderItem item = new HeaderItem(activity,"最近玩过的游戏");
					items.add(item);
				}
				GameItem gameItem = new GameItem(activity, gd);	
				items.add(gameItem);
			}
		}
		// With 5 games of which 2 are recent, items holds 3 entries and 5 > 2, so the second
		// header is added. With all 5 recent, items holds 6 and 5 > 5 fails. With none recent,
		// items is empty and 5 > -1 holds.
		if (gameDetails.size() > items.size()-1 && gameDetails.size() > 0) {
			HeaderItem item = new HeaderItem(activity,"最近您还没玩过的游戏");
			items.add(item);
		}
		for (GameBaseDetail gd : gameDetails) {
			// A never-opened game (openTime 0) lands here, because currentTime minus 0 is far
			// beyond two weeks.
			if (currentTime - gd.getOpenTime() > 2 * 7 * 24 * 60 * 60 * 1000) {
				GameItem gameItem = new GameItem(activity, gd);	
				items.add(gameItem);
			}
		}
	}
	
	/**
	 * 刷新ListView数据
	 */
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 当Adapter没有数据时，页面显示无数据状态
	 */
	private void updateEmptyState() {
		if (items.size() == 0) {
			networkStateView.showNoDataLayout();
			listView.setVisibility(View.GONE);
		} else {
			networkStateView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onJumpIndex(int jumpIndex) {
		// Rebuilds items and passes the jump index to the adapter before redrawing. It does
		// nothing if the adapter has not been made yet.
		if (adapter != null) {
			getData();
			adapter.updateFragmentPosition(jumpIndex);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		if (toggleReceiver != null && activity != null) {
			// Unregisters through the same Activity the receiver was registered with, then drops
			// both references.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(toggleReceiver);
			activity = null;
			toggleReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setCurrentPosition(position);
		adapter.notifyDataSetChanged();
		// When the last row is tapped and its game shows its toggle, the list scrolls to the
		// end to bring that row fully into view.
		if (position == (items.size() - 1) && items.get(position).getGame().getIsShowToggle()) {
			listView.smoothScrollToPosition(listView.getCount() - 1);
		}
	}

	@Override
	public void goToHome() {
		// Relies on HomeActivity's static tab host and radio group already being set up.
		HomeActivity.tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
		HomeActivity.tabGroup.check(R.id.home_tab_main);
	}
}
