/*
 * Draws real screens with native graphics and reads their pixels to check they can be read. Tab
 * titles must contrast with their tabs, and the selected tab must have its own colour. Gift claim
 * buttons must fit their text, and the game detail's error state must cover the download and
 * favourite buttons.
 */
package cn.lt.game.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.gamegift.GameGiftHomeActivity;
import cn.lt.game.ui.app.index.StartTest;
import cn.lt.game.ui.app.management.ManagementActivity;
import cn.lt.game.ui.app.rank.RankActivity;

/** Screens drawn once as the device shows them: their texts can be read. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnScreensTest extends ServerTest {

	private static Bitmap draw(View screen) {
		// Pending layout and posted work must run first, so the view has its size and content.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The drawn pixel at (x, y) of the view. */
	private static int pixel(Bitmap screen, View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// getLocationInWindow gives the view's offset in the window, which matches coordinates in
		// the decor view's bitmap.
		return screen.getPixel(at[0] + x, at[1] + y);
	}

	/** The contrast ratio of two colours (WCAG): 1 for the same, 21 for black on white. */
	private static double contrast(int a, int b) {
		// Luminance runs from 0 to 1, so white against black gives 1.05 / 0.05 = 21.
		double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
		return Math.max(la, lb) / Math.min(la, lb);
	}

	/** Each tab title stands out from its drawn tab (4.5:1, as for small text); the selected one has its own colour. */
	private static void assertTabsRead(View screen, ViewGroup indicator) {
		Bitmap drawn = draw(screen);
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		TextView selected = null;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// The background is sampled 2 px in from the tab's left edge, at half its height.
			double ratio = contrast(tab.getCurrentTextColor(), pixel(drawn, tab, 2, tab.getHeight() / 2));
			assertTrue(tab.getText() + ": " + ratio, ratio >= 4.5);
			// The loop below needs a selected tab to compare the others against.
			selected = tab.isSelected() ? tab : selected;
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) != selected) {
				assertNotEquals(selected.getCurrentTextColor(), ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
			}
		}
	}

	@Test
	public void tabsClaimButtonsAndTheDetailsErrorStateRead() {
		HomeActivity home = StartTest.launch();
		View screen = home.getWindow().getDecorView();
		// tabGroup is static on HomeActivity; checking an id switches the hosted tab before its
		// indicator is read.
		HomeActivity.tabGroup.check(R.id.home_tab_management);
		assertTabsRead(screen, StartTest.currentTab(home, ManagementActivity.class).get().findViewById(R.id.indicator));
		HomeActivity.tabGroup.check(R.id.home_tab_rank);
		assertTabsRead(screen, StartTest.currentTab(home, RankActivity.class).get().findViewById(R.id.indicator));

		GameGiftHomeActivity gifts = Robolectric.buildActivity(GameGiftHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameGiftHomeActivity.class)).setup().get();
		assertTabsRead(gifts.getWindow().getDecorView(), gifts.findViewById(R.id.gamepackage_indicator));
		ViewGroup rows = gifts.findViewById(R.id.gift_center_last);
		// Waiting for five gift rows makes sure both claim labels are on screen.
		waitFor(() -> rows.getChildCount() == 5);
		// Drawing lays out the rows, so each button has its Layout.
		draw(gifts.getWindow().getDecorView());
		for (int i = 0; i < rows.getChildCount(); i++) { // 领取, and 领完了 for the gift none remain of
			TextView claim = rows.getChildAt(i).findViewById(R.id.bt_get_gift);
			Layout text = claim.getLayout();
			String shown = claim.getText().toString();
			assertEquals(shown, 1, text.getLineCount());
			assertEquals(shown, 0, text.getEllipsisCount(0));
			// The line must fit within the padded width and the layout within the padded height,
			// with nothing ellipsized.
			assertTrue(shown, text.getLineWidth(0) <= claim.getWidth() - claim.getTotalPaddingLeft() - claim.getTotalPaddingRight());
			assertTrue(shown, text.getHeight() <= claim.getHeight() - claim.getTotalPaddingTop() - claim.getTotalPaddingBottom());
		}

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the detail screen starts in its error state.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity detail = Robolectric.buildActivity(GameDetailHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameDetailHomeActivity.class).putExtra("id", 1)).setup().get();
		View state = detail.findViewById(R.id.game_detail_netWrokStateView);
		Bitmap drawn = draw(detail.getWindow().getDecorView());
		// A pixel 2 px above the state view's bottom edge serves as the blank colour.
		int blank = pixel(drawn, state, 2, state.getHeight() - 2);
		for (int id : new int[] { R.id.game_download_button, R.id.game_favorite }) {
			View under = detail.findViewById(id);
			// The centres of both buttons must show the blank colour; hex strings make a mismatch
			// readable.
			assertEquals(Integer.toHexString(blank), Integer.toHexString(pixel(drawn, under, under.getWidth() / 2, under.getHeight() / 2)));
		}
	}
}
