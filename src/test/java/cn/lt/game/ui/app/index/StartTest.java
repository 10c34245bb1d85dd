/*
 * Starts the app the way the launcher does and places a tab's activity inside the main screen;
 * HomeTest and ManagementTest reuse these helpers. launch yields the HomeActivity, and currentTab
 * reads the current tab from the static HomeActivity.tabHost, so it sees the most recently
 * launched screen and must follow launch. homePage keeps the home page's controller in page, which
 * HomeTest pauses and resumes. loaded and homeRow wait until the adapter has rows. The start test
 * lays the screen out at 480×800, collects every visible text, checks the hot games are not
 * clipped and draws the screen to a PNG.
 */
package cn.lt.game.ui.app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.LoadingActivity;

/**
 * Starts the program as a device would: the launcher activity of the manifest, then the main screen with the
 * home page in its first tab, against the stand-in server. Robolectric is the host; it records a tab's
 * intent without starting it, so {@link #homePage} starts the tab's activity inside the main screen the way
 * the platform's tab host does. Prints the texts the home screen shows and saves target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp") // the window is the picture's size, so the program's own layout passes fit it
public class StartTest extends ServerTest {

	/** The main screen as the launcher opens it. */
	public static HomeActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest's launcher intent, so LoadingActivity is started as it would be on a
		// device.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		// The loading screen must finish itself; the intent it started is then used to build
		// HomeActivity unchanged.
		assertTrue(loading.isFinishing());
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
	}

	/** The home page started last by {@link #homePage}. */
	static ActivityController<IndexActivity> page;

	/** Starts the activity of the current tab inside the main screen; the first tab is the home page. */
	static IndexActivity homePage(HomeActivity home) {
		// Overwritten on every call, so page always refers to the last home page started.
		page = currentTab(home, IndexActivity.class);
		return page.get();
	}

	/** Starts the activity of the current tab inside the main screen, as the platform's tab host does. */
	public static <T extends Activity> ActivityController<T> currentTab(HomeActivity home, Class<T> type) {
		// The shadow tab spec gives the intent of the current tab of the static tabHost.
		Intent tab = shadowOf(shadowOf(HomeActivity.tabHost).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, tab);
		// The parent is set before create, so the tab activity already has the main screen as its
		// parent during onCreate.
		shadowOf(controller.get()).setParent(home);
		// Runs the lifecycle in the platform's order: create, start, postCreate, resume.
		controller.create().start().postCreate(null).resume();
		((ViewGroup) home.findViewById(android.R.id.tabcontent)).addView(controller.get().getWindow().getDecorView());
		// Makes the main screen report the tab activity as its current one.
		shadowOf(home).setCurrentActivity(controller.get());
		return controller;
	}

	/** Waits until the home page shows rows. */
	static IndexActivity loaded(IndexActivity index) {
		// Polls until the adapter has rows; returns the same activity so calls can be chained.
		waitFor(() -> index.listAdapter.getCount() > 0);
		return index;
	}

	/** A row of the home page, once it shows the server's rows. */
	public static View homeRow(IndexActivity index, int position) {
		loaded(index);
		return index.listAdapter.getView(position, null, new android.widget.ListView(index));
	}

	/**
	 * Depth first: a view that is not VISIBLE is skipped together with its whole subtree, and
	 * non-empty TextView texts are added in layout order.
	 */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		HomeActivity home = launch();
		assertEquals("MAIN_ACTIVITY", HomeActivity.tabHost.getCurrentTabTag());
		IndexActivity index = loaded(homePage(home));

		View screen = home.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle(); // the list's second layout pass
		// Exactly 480×800, the size the Config qualifiers give the window and the bitmap below.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		List<String> shown = new ArrayList<>();
		texts(screen, shown);
		System.out.println("Home screen texts: " + shown);
		// On failure the message is the collected text list.
		assertTrue(shown.toString(), shown.contains("首页") && shown.contains("专题") && shown.contains("星际远征"));
		ListView list = index.pullListView.getRefreshableView();
		// getChildAt counts on-screen children, so adapter position 1 is shifted by the header
		// count and the first visible position; with one header and the top shown, that is child
		// 2.
		ViewGroup hot = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition())
				.findViewById(R.id.llt_root_subject_all_game);
		Rect seen = new Rect();
		for (int i = 0; i < hot.getChildCount(); i++) { // each hot game wholly in the picture
			// A child counts as wholly shown when it has a visible rect and that rect's height
			// equals the child's full height.
			assertTrue(hot.getChildAt(i).getGlobalVisibleRect(seen) && seen.height() == hot.getChildAt(i).getHeight());
		}

		Bitmap png = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen picture: " + file.getAbsolutePath());
		assertTrue(file.length() > 0);
	}
}
