package com.ixdeno.StarMotors;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixdeno.StarMotors.utils.AppSharedPreferences;

import org.junit.Test;

/**
 * Starts the app from its launcher against the local backend and prints what the home screen
 * shows; not part of the test run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		// Waits until the portrait background has loaded before its link is read.
		AppDriver.idleUntil(() -> home.isLoadedPortraitBackground);
		System.out.println("Background loaded: " + AppSharedPreferences.getHomePortraitLink(home));
		String theme = AppSharedPreferences.getTheme(home);
		// An empty theme means none is set.
		System.out.println("Menu theme: " + (theme.equals("") ? "Standard (none set)" : theme));
		// The menu shows as a list or a grid; read whichever is visible.
		ListAdapter adapter = home.menuLeft.lv_menu.getVisibility() == android.view.View.VISIBLE
				? home.menuLeft.lv_menu.getAdapter() : home.menuLeft.gv_menu.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = (TextView) adapter.getView(i, null, home.menuLeft.lv_menu).findViewById(R.id.tv_title);
			System.out.println("Menu entry " + (i + 1) + ": " + title.getText());
		}
	}
}
