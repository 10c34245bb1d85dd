/*
 * Checks HttpManager against the server. A GET carries its parameters as a query and answers on
 * the main thread, and a submit posts form fields. Failures reach both callback kinds. Answer
 * records what the lib.web callback hears, and the anonymous ResponseCallback records the
 * screen-side calls in the order they arrive.
 */
package cn.lt.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lt.game.ServerTest;

public class HttpManagerTest extends ServerTest {

	/** Records what a lib.web callback hears, and on which thread. */
	static class Answer extends cn.lt.game.lib.web.ResponseCallback {
		String body;
		/**
		 * -1 marks a status never set; a failure sets it, and it is 0 when no server answered, as
		 * the last test asserts.
		 */
		int status = -1;
		Throwable error;
		boolean onMainThread;

		@Override
		public void onSuccess(String response) {
			body = response;
			// Sampled inside the callback, so it reflects the thread that delivered the answer.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			status = statusCode;
			this.error = error;
		}
	}

	@Test
	public void getCarriesQueryAndAnswersOnMainThread() {
		Map<String, String> params = new HashMap<>();
		params.put("keyword", "星");
		Answer answer = new Answer();
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/query", params, answer);
		waitFor(() -> answer.body != null);

		assertTrue(answer.onMainThread);
		// Only the games whose titles hold the keyword may come back; the third title must be
		// absent.
		assertTrue(answer.body, answer.body.contains("星际远征") && answer.body.contains("星空赛车"));
		assertTrue(answer.body, !answer.body.contains("三国群英"));
		// The server logs each request as method, path and parameter map, so this also shows the
		// keyword arrived as sent.
		assertEquals("GET /games/query {keyword=星}", server.log().get(0));
	}

	@Test
	public void submitPostsFormFields() {
		Map<String, String> params = new HashMap<>();
		params.put("param", "{\"id\":7}");
		Answer answer = new Answer();
		HttpManager.getInstance().submit(Host.HostType.SERVER_HOST, "/analysis/game/newdownloads", params, answer);
		waitFor(() -> answer.body != null);

		// The JSON value appears in the log exactly as it was put in the map, so posting must not
		// alter it.
		assertEquals("POST /analysis/game/newdownloads {param={\"id\":7}}", server.log().get(0));
	}

	@Test
	public void failuresReachBothCallbackKinds() {
		final List<String> heard = new ArrayList<>();
		ResponseCallback screen = new ResponseCallback(RuntimeEnvironment.getApplication(), "/nothing", true) {
			@Override
			public void afterLoadedData() {
				heard.add("after");
			}

			@Override
			public void onDataSuccessLoaded(String source, boolean fromCache) {
				heard.add("data");
			}

			@Override
			public void onDataFailure(int errType, Throwable error) {
				heard.add("failure " + errType);
			}
		};
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/nothing", screen);
		waitFor(() -> heard.contains("after"));
		// A 404 reaches onDataFailure with the status as its type, then afterLoadedData;
		// onDataSuccessLoaded is never heard.
		assertEquals("[failure 404, after]", heard.toString());

		// With the server stopped nothing answers, so the failure carries status 0 and an error.
		server.stop();
		Answer answer = new Answer();
		// An empty path and null params are accepted by request.
		HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", null, answer);
		waitFor(() -> answer.error != null);
		assertEquals(0, answer.status);
		assertNotNull(answer.error.toString());
	}
}
