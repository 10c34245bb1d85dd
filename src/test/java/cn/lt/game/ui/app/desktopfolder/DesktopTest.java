/*
 * Tests the desktop folder screen: the top pager of installed games, the bottom pager of suggested
 * games with an offline copy, and the empty-title and search entrances, which both go through
 * LoadingActivity. install registers a package with a launcher activity in the shadow package
 * manager, so the screen can list it under its label and launch it. Download records are written
 * as JSON into the "downloads" preferences before the screen opens; only records whose package is
 * installed appear.
 */
package cn.lt.game.ui.app.desktopfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.ServerTest;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.State;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.LoadingActivity;
import cn.lt.game.ui.app.search.SearchActivity_main;

public class DesktopTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new DesktopActivity through the full lifecycle to resumed.
	 */
	private DesktopActivity open() {
		return Robolectric.buildActivity(DesktopActivity.class, new Intent(app, DesktopActivity.class)).setup().get();
	}

	/**
	 * Installing the package alone does not make it launchable; the MAIN/LAUNCHER filter on an
	 * activity of the package lets a launch Intent resolve, and nonLocalizedLabel is the name
	 * shown.
	 */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/**
	 * The names in a page's adapter, in grid order.
	 */
	private static List<String> names(GridView page) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			names.add(((DesktopItem) page.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void installedGamesShowEightToAPageWithADotEachAndLaunch() {
		List<GameBaseDetail> records = new ArrayList<>();
		for (int id = 1; id <= 10; id++) {
			GameBaseDetail game = new GameBaseDetail();
			game.setId(id);
			game.setPkgName("cn.lt.demo.d" + id);
			game.setState(State.INSTALLED);
			records.add(game);
			// Ten records say INSTALLED but only nine packages exist, so nine games show: 8 on
			// page one and 1 on page two, which makes 2 pages.
			if (id < 10) { // the tenth was uninstalled since
				install(game.getPkgName(), "游戏" + id);
			}
		}
		// commit writes synchronously, so the records exist before the activity reads them.
		app.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit()
				.putString("records", new Gson().toJson(records)).commit();
		DesktopActivity desktop = open();
		ViewPager top = desktop.findViewById(R.id.desktop_viewPagerTop);
		assertEquals(2, top.getAdapter().getCount());
		// The adapter reports two pages at once, but the pager builds the page views later, so the
		// test waits before it reads children.
		waitFor(() -> top.getChildCount() == 2);
		GridView first = (GridView) top.getChildAt(0);
		assertEquals(Arrays.asList("游戏1", "游戏2", "游戏3", "游戏4", "游戏5", "游戏6", "游戏7", "游戏8"), names(first));
		assertEquals(Arrays.asList("游戏9"), names((GridView) top.getChildAt(1)));
		ViewGroup dots = desktop.findViewById(R.id.desktop_point_layout);
		assertEquals(2, dots.getChildCount());
		// Moving to page 1 turns dot 1 to theme green and dot 0 to grey.
		top.setCurrentItem(1);
		assertEquals(app.getColor(R.color.theme_green), ((ColorDrawable) dots.getChildAt(1).getBackground()).getColor());
		assertEquals(app.getColor(R.color.point_grey), ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());

		// Position 2 of the first page is the third game, so its package cn.lt.demo.d3 is
		// launched.
		first.performItemClick(null, 2, 0);
		assertEquals("cn.lt.demo.d3", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void guessesShowFourToAPageChangePagesAndShowOfflineAsLastSaved() {
		DesktopActivity online = open();
		// The bottom pager has three pages, the last holding two games.
		waitFor(() -> online.bottomPager.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("星空赛车", "三国志战棋", "星际远征", "星河战记"), names(online.bottomGrids.get(0)));
		assertEquals(Arrays.asList("地铁冲浪", "小鸟跳跳"), names(online.bottomGrids.get(2)));
		View change = online.findViewById(R.id.desktop_changeTx);
		// Each tap advances one page and wraps after the last: 0 to 1, then 2, then back to 0.
		change.performClick();
		assertEquals(1, online.bottomPager.getCurrentItem());
		change.performClick();
		change.performClick();
		assertEquals(0, online.bottomPager.getCurrentItem());
		// The test waits until the suggestions are cached, because the offline start below can
		// only show what was saved.
		waitFor(() -> app.getSharedPreferences("deskTop_cache", Context.MODE_PRIVATE).contains("deskTop_cache"));

		// With the server stopped and no network, the three pages must come from the saved copy,
		// the same games as online.
		server.stop();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DesktopActivity offline = open();
		assertEquals(3, offline.bottomPager.getAdapter().getCount());
		assertEquals(names(online.bottomGrids.get(1)), names(offline.bottomGrids.get(1)));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.desktop_like_layout).getVisibility());
	}

	@Test
	public void searchIconOpensSearchThroughTheLauncherAndTheEmptyTitleTheLauncher() {
		DesktopActivity desktop = open();
		// No games are installed, so the empty layout shows.
		assertEquals(View.VISIBLE, desktop.findViewById(R.id.desktop_empty_layout).getVisibility());
		desktop.findViewById(R.id.desktop_empty_title).performClick();
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		desktop.findViewById(R.id.desktop_search_img).performClick();
		Intent launcher = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
		// The search entrance is the LoadingActivity Intent with jump_search set to true.
		assertTrue(launcher.getBooleanExtra("jump_search", false));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		// LoadingActivity starts both HomeActivity and SearchActivity_main; their order is not
		// fixed, so both are read and checked with contains.
		List<String> started = Arrays.asList(shadowOf(loading).getNextStartedActivity().getComponent().getClassName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(started.contains(HomeActivity.class.getName()) && started.contains(SearchActivity_main.class.getName()));
	}
}
