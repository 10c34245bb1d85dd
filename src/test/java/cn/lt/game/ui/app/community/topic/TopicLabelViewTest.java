/*
 * Checks that TopicLabelView shows exactly the badges whose setters were last called with true,
 * whatever the call order. shown collects the ids of the visible children in child order, so the
 * expected lists also fix where each badge sits among the children.
 */
package cn.lt.game.ui.app.community.topic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lt.game.R;

@RunWith(RobolectricTestRunner.class)
public class TopicLabelViewTest {

	private static List<Integer> shown(TopicLabelView label) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < label.getChildCount(); i++) {
			if (label.getChildAt(i).getVisibility() == View.VISIBLE) {
				ids.add(label.getChildAt(i).getId());
			}
		}
		return ids;
	}

	@Test
	public void showsExactlyTheBadgesSetOnIt() {
		TopicLabelView label = new TopicLabelView(RuntimeEnvironment.getApplication());
		// A new label shows no badge before any setter runs.
		assertEquals(Arrays.asList(), shown(label));
		label.setPush(true);
		label.setEssence(true);
		label.setAccept(false);
		assertEquals(Arrays.asList(R.id.iv_push_logo, R.id.iv_essence_logo), shown(label));
		// Setting a flag back to false hides its badge again, so flags clear as well as set.
		label.setPush(false);
		label.setTop(true);
		label.setAccept(true);
		assertEquals(Arrays.asList(R.id.iv_top_logo, R.id.iv_essence_logo, R.id.iv_accept_logo), shown(label));
	}
}
