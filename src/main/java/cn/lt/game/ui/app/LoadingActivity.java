/*
 * Starts the main screen and, when the launching intent has jump_search set to true, the search
 * screen as well, then finishes so that this activity leaves the back stack at once.
 */
package cn.lt.game.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lt.game.ui.app.search.SearchActivity_main;

/** The launcher: opens the main screen, and the search over it when asked with "jump_search". */
public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeActivity.class));
		// Started after HomeActivity, so the search screen opens on top of it; a missing extra
		// counts as false.
		if (getIntent().getBooleanExtra("jump_search", false)) {
			startActivity(new Intent(this, SearchActivity_main.class));
		}
		finish();
	}
}
