package com.ixdeno.StarMotors;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdeno.StarMotors.utils.TimerManualAds;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Base of the tests: clears the app's static state between tests, and changes an AppInfo
 * setting on the local backend for the tests that need another value than the seed's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Local Parse server. setAppInfo writes to it directly over REST.
	 */
	static final String SERVER = "http://127.0.0.1:1337/parse";

	@After
	public void resetStatics() throws Exception {
		// backend answers still on their way would land in the next test: let them arrive first
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// These statics outlive a test in the same JVM. Left set, one test's ad timer or showing
		// flag would drive the next.
		ParseTestReset.reset();
		TimerManualAds.handler = null;
		TimerManualAds.r = null;
		TimerManualAds.isRunning = false;
		TimerManualAds.time_stop = false;
		BaseActivity.isShowing = false;
		// The active-activity count is private, so it is zeroed by reflection. Otherwise it
		// carries over from the last test.
		Field active = ActiveActivitiesTracker.class.getDeclaredField("sActiveActivities");
		active.setAccessible(true);
		active.setInt(null, 0);
	}

	/** Sets the AppInfo row "key" to value and returns the value it had. */
	static String setAppInfo(String key, String value) throws Exception {
		// The where clause is JSON and has to be URL-encoded in the query.
		String where = URLEncoder.encode("{\"key\":\"" + key + "\"}", "UTF-8");
		String found = request("GET", "/classes/AppInfo?where=" + where, null);
		// The greedy leading .* keeps the last match in the reply, so a key must match one row.
		// With no match, id and old hold the whole reply.
		String id = found.replaceAll("(?s).*\"objectId\":\"([^\"]+)\".*", "$1");
		String old = found.replaceAll("(?s).*\"value\":\"([^\"]*)\".*", "$1");
		// Only value changes; the row keeps its key.
		request("PUT", "/classes/AppInfo/" + id, "{\"value\":\"" + value + "\"}");
		return old;
	}

	private static String request(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setRequestMethod(method);
		// The master key lets the test write AppInfo whatever the class permissions.
		c.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APP_ID");
		c.setRequestProperty("X-Parse-Master-Key", "starmotors-local-master");
		c.setRequestProperty("Content-Type", "application/json");
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so a failed request fails the test.
		try (InputStream in = c.getInputStream()) {
			in.transferTo(bytes);
		}
		return bytes.toString("UTF-8");
	}
}
