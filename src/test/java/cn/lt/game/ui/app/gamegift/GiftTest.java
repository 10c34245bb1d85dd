/*
 * Tests the gift home screen reached through the "YM-LB" page entry: its two tabs, the gift
 * centre's banners and its hot and latest rows, claiming gifts, the "my gifts" list and its pull
 * gestures, and the gift detail screen. The centre's lists are plain ViewGroups with one child
 * view per gift, so the helpers read and tap child views directly instead of going through an
 * adapter. A claim changes state on the test server, so a screen built afterwards must show it.
 * centre waits until the latest list holds five rows before a test reads anything.
 */
package cn.lt.game.ui.app.gamegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.model.PageMap;
import cn.lt.game.ui.app.gamegift.view.GiftHeaderView;
import cn.lt.game.ui.app.gamegift.view.GiftListView;

import de.greenrobot.event.EventBus;

public class GiftTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The gift home as the home page's "YM-LB" entry starts it. */
	private GameGiftHomeActivity home() {
		@SuppressWarnings("unchecked")
		Class<GameGiftHomeActivity> screen = (Class<GameGiftHomeActivity>) PageMap.instance().getPageDetail("YM-LB").activityClass;
		return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
	}

	/** The gift home once its gift centre has loaded. */
	private GameGiftHomeActivity centre() {
		GameGiftHomeActivity activity = home();
		waitFor(() -> rows(activity, R.id.gift_center_last).getChildCount() == 5);
		return activity;
	}

	private static ViewGroup rows(GameGiftHomeActivity activity, int list) {
		return (ViewGroup) activity.findViewById(list);
	}

	/** The text of the view with the id in each row. */
	private static List<String> texts(ViewGroup rows, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * Taps the claim button inside the given child row.
	 */
	private static void claim(ViewGroup rows, int row) {
		rows.getChildAt(row).findViewById(R.id.bt_get_gift).performClick();
	}

	@Test
	public void tabsFollowTapsAndSwipes() {
		GameGiftHomeActivity activity = home();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.gamepackage_pager);
		// The indicator's first child holds the tab views, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gamepackage_indicator)).getChildAt(0);
		assertEquals(Arrays.asList("礼包中心", "我的礼包"), Arrays.asList(((TextView) tabs.getChildAt(0)).getText().toString(),
				((TextView) tabs.getChildAt(1)).getText().toString()));
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());

		pager.beginFakeDrag();
		// Dragging right by 80% of the width passes halfway, so the pager settles on page 0 and
		// the tab selection follows it.
		pager.fakeDragBy(pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
	}

	@Test
	public void centreShowsBannersAndHotAndLatestGiftsWithWhatRemains() {
		GameGiftHomeActivity activity = centre();
		GiftHeaderView header = (GiftHeaderView) activity.findViewById(R.id.gift_center_header);
		assertEquals(2, header.getBanners().size());
		// There is one dot for each of the two banners.
		assertEquals(2, rows(activity, R.id.giftCenter_logo_pointLayout).getChildCount());
		Gallery gallery = (Gallery) activity.findViewById(R.id.gamegiftCenter_viewpager);
		assertTrue(gallery.isShown());
		// the first banner, with room to turn back
		assertTrue(gallery.getSelectedItemPosition() > 0 && gallery.getSelectedItemPosition() % 2 == 0);

		ViewGroup hot = rows(activity, R.id.gift_center_hot);
		assertEquals(Arrays.asList("星际远征 新手礼包", "三国群英 豪华礼包", "星空赛车 独家礼包"), texts(hot, R.id.tv_gift_name));
		assertEquals(Arrays.asList("剩余：62%", "剩余：0%", "剩余：62%"), texts(hot, R.id.tv_reset_git_count));
		// A gift with 0% remaining shows the exhausted label instead of the claim button text.
		assertEquals(Arrays.asList("领取", "领完了", "领取"), texts(hot, R.id.bt_get_gift));
		ViewGroup last = rows(activity, R.id.gift_center_last);
		assertEquals(Arrays.asList("三国志战棋 回归礼包", "星河战记 首发礼包", "开心消消乐园 节日礼包", "星空赛车 独家礼包", "三国群英 豪华礼包"),
				texts(last, R.id.tv_gift_name));
		assertEquals(Arrays.asList("剩余：10%", "剩余：100%", "剩余：90%", "剩余：62%", "剩余：0%"), texts(last, R.id.tv_reset_git_count));
	}

	@Test
	public void claimingMarksEveryRowOfTheGiftAndTheServerKeepsIt() {
		GameGiftHomeActivity activity = centre();
		ViewGroup hot = rows(activity, R.id.gift_center_hot);
		ViewGroup last = rows(activity, R.id.gift_center_last);
		// Hot row 2 and latest row 3 are the same gift, so one claim must mark both rows and lower
		// both to 60%.
		claim(hot, 2);
		waitFor(() -> texts(last, R.id.bt_get_gift).get(3).equals("已领取"));
		assertEquals("已领取", texts(hot, R.id.bt_get_gift).get(2));
		assertEquals("剩余：60%", texts(hot, R.id.tv_reset_git_count).get(2));
		assertEquals("剩余：60%", texts(last, R.id.tv_reset_git_count).get(3));
		assertEquals("领取成功，激活码：LB3-0016", ShadowToast.getTextOfLatestToast());

		// Hot row 1 has none left and latest row 3 was just claimed, so each tap only shows a
		// toast.
		claim(hot, 1);
		assertEquals("没有礼包了哦！", ShadowToast.getTextOfLatestToast());
		claim(last, 3);
		assertEquals("已经领取了哦！", ShadowToast.getTextOfLatestToast());

		// A new screen reads the claim back from the server.
		ViewGroup again = rows(centre(), R.id.gift_center_hot);
		assertEquals("剩余：60%", texts(again, R.id.tv_reset_git_count).get(2));
		assertEquals("已领取", texts(again, R.id.bt_get_gift).get(2));
	}

	@Test
	public void rowsLetGoOfTheBusWhenTheirScreenCloses() {
		ActivityController<GameGiftHomeActivity> screen = Robolectric.buildActivity(GameGiftHomeActivity.class).setup();
		waitFor(() -> rows(screen.get(), R.id.gift_center_hot).getChildCount() == 3);
		View row = rows(screen.get(), R.id.gift_center_hot).getChildAt(0);
		// Each row registers itself on the default EventBus; destroying the screen must unregister
		// it.
		assertTrue(EventBus.getDefault().isRegistered(row));
		screen.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(row));
	}

	@Test
	public void myGiftsListsTheGiftsClaimed() {
		GameGiftHomeActivity activity = centre();
		ListView mine = (ListView) activity.findViewById(R.id.mygift_listView);
		// Only the footer is counted before any claim, so the list starts with no gifts.
		assertEquals(0, mine.getAdapter().getCount() - mine.getFooterViewsCount());
		claim(rows(activity, R.id.gift_center_hot), 2);
		waitFor(() -> mine.getAdapter().getCount() - mine.getFooterViewsCount() == 1);
		claim(rows(activity, R.id.gift_center_hot), 0);
		waitFor(() -> mine.getAdapter().getCount() - mine.getFooterViewsCount() == 2);

		((ViewPager) activity.findViewById(R.id.gamepackage_pager)).setCurrentItem(1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			names.add(((TextView) mine.getAdapter().getView(i, null, mine).findViewById(R.id.gift_listView_item_txName)).getText().toString());
		}
		assertEquals(Arrays.asList("独家礼包", "新手礼包"), names);
	}

	/** A finger pulls the list down from its top by 320 px. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The events run at y = 5, 25, …, 325: one DOWN, fifteen MOVEs and an UP at 325, all
		// sharing one timestamp.
		for (int y = 5, action = MotionEvent.ACTION_DOWN; y <= 325; y += 20, action = y < 325 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
		}
	}

	@Test
	public void myGiftsListTakesTouchesWhenEmptyAndRefreshesOnEachPull() {
		GiftListView mine = (GiftListView) centre().findViewById(R.id.mygift_listView);
		// Idling the looper lets the change take effect; the pull must then pass over an empty
		// list without failing.
		mine.setLoadEnable(false); // without its footer the empty list has no row
		shadowOf(Looper.getMainLooper()).idle();
		pull(mine);

		GiftListView other = (GiftListView) centre().findViewById(R.id.mygift_listView);
		int[] refreshes = { 0 };
		other.setRefreshEnable(true);
		other.setOnRefreshListener(() -> refreshes[0]++);
		shadowOf(Looper.getMainLooper()).idle();
		pull(other);
		// The empty answer ends the first refresh, so the second pull can start another, which
		// makes two calls.
		other.setResultSize(0); // the reload's answer
		pull(other);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void aTappedGiftOpensItsDetail() {
		GameGiftHomeActivity activity = centre();
		// Hot row 0 is gift 1, so the detail Intent carries gift_id 1.
		rows(activity, R.id.gift_center_hot).getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("gift_id", 0));

		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.gift_detail_content);
		waitFor(() -> content.getText().toString().equals("礼包内容：金币x5000，战舰零件x3"));
		assertEquals("星际远征 新手礼包", ((TextView) detail.findViewById(R.id.gift_detail_title)).getText().toString());
		// The gift has not been claimed, so its code view stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.gift_detail_code).getVisibility());
	}
}
