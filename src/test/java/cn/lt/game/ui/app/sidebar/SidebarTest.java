/*
 * Covers the screens reached from the home side menu, namely favourites and feedback, and the
 * sliding menu itself. openFromMenu launches the main screen, clicks a menu entry, checks which
 * activity the click started, and builds that activity from the captured intent. The favourites
 * test stores one game through the detail screen's favourite toggle and one directly in
 * FavoriteDatabase, then removes both through the list rows. Menu taps are real down/up touch
 * events sent to the window's decor view. The feedback test checks the stub server's record of
 * what was submitted.
 */
package cn.lt.game.ui.app.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.IndexActivity;
import cn.lt.game.ui.app.index.StartTest;
import cn.lt.game.ui.app.search.SearchActivity_main;

public class SidebarTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The screen that the side menu's entry opens. */
	private static <T extends Activity> T openFromMenu(int entry, Class<T> type) {
		HomeActivity home = StartTest.launch();
		home.findViewById(entry).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The started intent is only recorded, not run, so the target screen is built from it
		// here.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view for the position from the adapter rather than taking one from
		// the list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void favouritesListTheFavouredGamesRemoveThemAndMoreOpensSearch() {
		Activity detail = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(app, GameDetailHomeActivity.class).putExtra("id", 4)).setup().get();
		// The toggle is tapped only after the detail has loaded, which is when the game name is no
		// longer empty.
		waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.game_name).isEmpty());
		((CheckBox) detail.findViewById(R.id.game_favorite)).performClick();
		GameBaseDetail game = new GameBaseDetail(); // favoured as the detail screen's toggle stores it
		game.setId(7);
		game.setName("水果连连看");
		game.setPkgSize(server.apk(7).length);
		game.setLogoUrl(server.url() + "/icons/7.png");
		FavoriteDatabase db = new FavoriteDatabase(app);
		// The category is passed separately from the game object.
		db.addGame(game, "休闲");

		FavoriteActivity favorites = openFromMenu(R.id.home_menu_favorite, FavoriteActivity.class);
		assertEquals("收藏", text(favorites.getWindow().getDecorView(), R.id.tv_page_title));
		ListView list = favorites.findViewById(R.id.favorite_listView);
		// Two favourites are expected: game 4 from the toggle first, then game 7 from the
		// database.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("开心消消乐园", text(row(list, 0), R.id.favorite_name));
		assertEquals("大小：" + FormatUtils.formatSize(server.apk(4).length), text(row(list, 0), R.id.favorite_size));
		assertEquals("水果连连看", text(row(list, 1), R.id.favorite_name));
		// The row's icon is fetched from the stub server URL stored with the game.
		waitFor(() -> server.log().contains("GET /icons/7.png {}"));

		// Remove buttons stay hidden until their row is tapped.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.favorite_remove).getVisibility());
		list.performItemClick(null, 0, 0);
		row(list, 0).findViewById(R.id.favorite_remove).performClick();
		// Removing a row drops it from both the adapter and the database.
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(db.isFavorite(4));
		// The remaining game is now at position 0, so the same two steps remove it.
		list.performItemClick(null, 0, 0);
		row(list, 0).findViewById(R.id.favorite_remove).performClick();
		assertFalse(db.isFavorite(7));
		// With no favourites left, the list hides and the no-data view takes its place.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorite_netWorkStateView).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.net_state_no_data_layout).getVisibility());
		assertEquals("您还没有收藏游戏", text(favorites.getWindow().getDecorView(), R.id.no_data_text));

		favorites.findViewById(R.id.btn_game_more).performClick();
		assertEquals(SearchActivity_main.class.getName(),
				shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFavouritesFragmentTheFrameworkRebuildsResumesEmpty() {
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		// as the framework rebuilds it after a rotation: through its no-argument constructor, so with no database
		favorites.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FavoriteFragment()).commit();
		// Runs the commit, which is queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Without a database the fragment shows the empty state instead of failing.
		assertEquals(View.GONE, favorites.findViewById(R.id.favorite_listView).getVisibility());
		assertTrue(favorites.findViewById(R.id.net_state_no_data_layout).isShown());
	}

	/** A finger's tap at the point of the main screen. */
	private static void tap(View screen, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The up event comes 50 ms after the down so that the pair reads as a tap. The one-second
		// idle afterwards lets the menu finish moving before its state is read.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void theTitleButtonOpensAndClosesTheMenuWhoseEmptyPartOpensNothing() {
		HomeActivity home = StartTest.launch();
		IndexActivity index = StartTest.currentTab(home, IndexActivity.class).get();
		StartTest.homeRow(index, 0); // once the home page shows its rows
		View screen = home.getWindow().getDecorView();
		int[] at = new int[2];
		View button = index.findViewById(R.id.ib_lt_searchlist);
		button.getLocationInWindow(at);
		// Gives the window coordinates of the button's centre, the same coordinate space in which
		// the decor view receives events.
		int x = at[0] + button.getWidth() / 2;
		int y = at[1] + button.getHeight() / 2;

		tap(screen, x, y);
		assertTrue(home.getSlidingMenu().isOpened());
		// The lower middle of the screen is blank menu area, so tapping it starts nothing and
		// leaves the menu open.
		tap(screen, screen.getWidth() / 2, screen.getHeight() * 3 / 4);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(home.getSlidingMenu().isOpened());
		// Tapping the same button again closes the menu.
		tap(screen, x, y);
		assertFalse(home.getSlidingMenu().isOpened());
	}

	@Test
	public void feedbackIsCheckedThenSentWithOrWithoutEmail() {
		FeedBackActivity feedback = openFromMenu(R.id.home_menu_feedback, FeedBackActivity.class);
		TextView content = feedback.findViewById(R.id.feedback_content);
		TextView email = feedback.findViewById(R.id.feedback_email);
		View submit = feedback.findViewById(R.id.bar_btn_submit);
		// Empty content is refused with a toast.
		submit.performClick();
		assertEquals("请输入意见内容！", ShadowToast.getTextOfLatestToast());
		content.setText("希望多一些策略游戏");
		email.setText("player@example");
		submit.performClick();
		assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());

		email.setText("player@example.com");
		submit.performClick();
		// A valid submission finishes the screen, shows the success toast and leaves the latest
		// dialog closed.
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The feedback is sent as a GET request with the content and email as parameters.
		assertTrue(server.log().stream().anyMatch(entry -> entry.startsWith("GET /feedback/info ")
				&& entry.contains("content=希望多一些策略游戏") && entry.contains("email=player@example.com")));

		// This screen is built directly rather than through the menu, to show that the email may
		// be left empty.
		FeedBackActivity other = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((TextView) other.findViewById(R.id.feedback_content)).setText("下载很快");
		other.findViewById(R.id.bar_btn_submit).performClick();
		waitFor(other::isFinishing);
		// Two entries are expected: the first submission and this one, whose email arrives as an
		// empty string.
		assertEquals(2, server.feedback().size());
		assertEquals("下载很快", server.feedback().get(1).get("content"));
		assertEquals("", server.feedback().get(1).get("email"));
	}
}
