package com.ixdeno.StarMotors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixdeno.StarMotors.utils.AppSharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and waits for the Parse backend's answers, which arrive on
 * the main looper.
 */
public class AppDriver {

	/** Runs the manifest's MAIN/LAUNCHER activity with the extras, then the screen it opens. */
	@SuppressWarnings("unchecked")
	public static ActivityController<HomeActivity> launch(Intent extras) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is taken from the manifest, so the test follows whichever activity is
		// MAIN/LAUNCHER.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (extras != null) launch.putExtras(extras);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// The launcher only forwards, so the intent it started carries its extras on to home.
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, next).setup();
	}

	/** Launches the app and waits until the menu and the stores have loaded from the backend. */
	public static HomeActivity launchAndLoad() throws Exception {
		HomeActivity home = launch(null).get();
		// Menu and stores come from separate backend calls. Waiting for only one leaves the other
		// racing the test.
		idleUntil(() -> !home.menuLeft.list_data.isEmpty()
				&& !AppSharedPreferences.getLocationList(home).getList_location().isEmpty());
		return home;
	}

	/** Idles the main looper, with short sleeps, until the condition holds; fails after 20 s. */
	public static void idleUntil(BooleanSupplier condition) throws Exception {
		// The deadline is wall-clock time: backend replies come from real network threads that
		// idle() does not advance.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
			// The sleep gives those threads time to post before the next idle.
			Thread.sleep(20);
		}
	}
}
