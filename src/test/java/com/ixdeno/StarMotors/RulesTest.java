/*
 * Checks the rules the jobs rest on: Utils' ad JSON and end-date handling, manual ad rotation,
 * tracking's nearest-store and once-per-visit rule, the ad timer's pause and resume, push dialog
 * variants, store alert choices, the kinds of menu entry and LocationDetector's provider fallback.
 * Several tests seed preferences directly instead of going through the backend.
 */
package com.ixdeno.StarMotors;

import static com.ixdeno.StarMotors.JobsTest.click;
import static com.ixdeno.StarMotors.JobsTest.idleFor;
import static com.ixdeno.StarMotors.JobsTest.setLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.ixdeno.StarMotors.adapter.MenuCircleAdapter;
import com.ixdeno.StarMotors.model.AdsManualModel;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.model.MainAdsManualModel;
import com.ixdeno.StarMotors.model.MainLocationModel;
import com.ixdeno.StarMotors.service.TrackingLocationService;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.LocationDetector;
import com.ixdeno.StarMotors.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The rules and branches that the jobs rest on.
 */
public class RulesTest extends AppTest {

	/**
	 * Today shifted by offset days, in the "dd-MM-yyyy" end-date format: day(0) is today and
	 * day(-1) is yesterday.
	 */
	static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, offset);
		return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
	}

	/**
	 * Every ad gets the same video URL, so an empty image marks a video ad. The values are pasted
	 * in unescaped and must not contain quotes.
	 */
	static String ad(String image, String link, String endDate) {
		return "{\"image\":\"" + image + "\",\"video\":\"https://www.example.com/video\",\"link\":\"" + link + "\",\"endDate\":\"" + endDate + "\"}";
	}

	/**
	 * Builds a store with no map and with an alert, which gives the website-or-close alert checked
	 * below; radius is in metres.
	 */
	static LocationModel store(String id, double lat, double lng, double radius, String showPush) {
		LocationModel model = new LocationModel();
		model.setId(id);
		model.setTitle("Store " + id);
		model.setMessage("Welcome to store " + id);
		model.setLatitude(lat);
		model.setLongitude(lng);
		model.setRadius(radius);
		model.setShowPush(showPush);
		model.setShowMaps("no");
		model.setShowAlert("yes");
		model.setLink("https://www.example.com/" + id);
		return model;
	}

	/**
	 * The "Circles" theme hides the list and shows the same three entries in a grid with
	 * MenuCircleAdapter.
	 */
	@Test
	public void circlesThemeShowsTheMenuAsAGrid() throws Exception {
		String old = setAppInfo("theme", "Circles");
		try {
			HomeActivity home = AppDriver.launchAndLoad();
			assertEquals(View.GONE, home.menuLeft.lv_menu.getVisibility());
			assertEquals(View.VISIBLE, home.menuLeft.gv_menu.getVisibility());
			assertTrue(home.menuLeft.gv_menu.getAdapter() instanceof MenuCircleAdapter);
			assertEquals(3, home.menuLeft.gv_menu.getAdapter().getCount());
		} finally {
			setAppInfo("theme", old);
		}
	}

	@Test
	public void adsJsonAndEndDates() throws Exception {
		// A JSON null image reads back as an empty string.
		AdsManualModel model = Utils.getAdsModel(new JSONObject("{\"image\":null,\"link\":\"l\",\"endDate\":\"01-02-2030\"}"));
		assertEquals("", model.getImage());
		assertEquals("l", model.getLink());
		assertEquals(2, Utils.getAdsList("[" + ad("a", "l", "01-01-2030") + "," + ad("b", "l", "01-01-2030") + "]").getList_data().size());
		// One element that is not an object, here 5, empties the whole list rather than being
		// skipped; an empty string gives an empty list too.
		assertTrue(Utils.getAdsList("[" + ad("a", "l", "01-01-2030") + ", 5]").getList_data().isEmpty());
		assertTrue(Utils.getAdsList("").getList_data().isEmpty());

		Calendar date = Calendar.getInstance();
		date.setTime(Utils.convertStringToDate("31-12-2015"));
		assertEquals(Arrays.asList(31, Calendar.DECEMBER, 2015), Arrays.asList(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH), date.get(Calendar.YEAR)));
		// A date in any other format gives null rather than an exception.
		assertNull(Utils.convertStringToDate("2015/12/31"));

		// An end date of today already counts as over; tomorrow, or a year ahead, does not.
		assertTrue(Utils.isOverEndDate(Utils.convertStringToDate(day(-1))));
		assertTrue(Utils.isOverEndDate(Utils.convertStringToDate(day(0))));
		assertFalse(Utils.isOverEndDate(Utils.convertStringToDate(day(1))));
		assertFalse(Utils.isOverEndDate(Utils.convertStringToDate(day(366))));
	}

	@Test
	public void manualAdWrapsItsIndexSkipsExpiredAdsAndClosesOnRotationWithNoneLeft() {
		Application app = RuntimeEnvironment.getApplication();
		// Portrait list: A (running, link a), B (expired), and a video ad with link c. The saved
		// index 3 is past the end.
		AppSharedPreferences.setPortraitAdsList(app, "[" + ad("A", "a", day(30)) + "," + ad("B", "b", day(-30)) + "," + ad("", "c", day(30)) + "]");
		AppSharedPreferences.setLandscapeAdsList(app, "[" + ad("D", "d", day(-1)) + "]");
		AppSharedPreferences.setNextPortraitAdsIndex(app, 3);

		// Index 3 wraps to 0, so A shows and the next index becomes 1.
		AdvertiseManualActivity first = Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get();
		assertEquals("a", first.model.getLink());
		assertEquals(1, AppSharedPreferences.getNextPortraitAdsIndex(app));

		// Starting at index 1, the expired B is skipped and the video ad at 2 plays in the
		// WebView; the next index becomes 3.
		ActivityController<AdvertiseManualActivity> controller = Robolectric.buildActivity(AdvertiseManualActivity.class).setup();
		AdvertiseManualActivity second = controller.get();
		assertEquals("c", second.model.getLink());
		assertEquals(View.VISIBLE, second.webView.getVisibility());
		assertEquals("https://www.example.com/video", shadowOf(second.webView).getLastLoadedUrl());
		assertEquals(3, AppSharedPreferences.getNextPortraitAdsIndex(app));

		// The only landscape ad, D, ended yesterday, so turning to landscape closes the screen.
		Configuration landscape = new Configuration(second.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		second.onConfigurationChanged(landscape);
		assertTrue(second.isFinishing());

		// started in landscape, the landscape list is read; with every ad of it expired, the screen
		// closes
		AppSharedPreferences.setLandscapeAdsList(app, "[" + ad("E", "e", day(30)) + "]");
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals("e", Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get().model.getLink());
		AppSharedPreferences.setLandscapeAdsList(app, "[" + ad("D", "d", day(-1)) + "]");
		assertTrue(Robolectric.buildActivity(AdvertiseManualActivity.class).setup().get().isFinishing());
	}

	@Test
	public void trackingNotifiesTheNearestStoreInItsRadiusOncePerVisit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainLocationModel stores = new MainLocationModel();
		// The far store's radius of 1e7 m covers the test point, but the near one is closer. The
		// fix at 10.0001 is about 11 m from it, inside its 100 m, so near wins.
		stores.setList_location(new ArrayList<LocationModel>(Arrays.asList(
				store("far", 11.0, 107.0, 1e7, "yes"), store("near", 10.0, 106.0, 100, "yes"))));
		AppSharedPreferences.setLocationList(app, stores);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		setLocation(10.0001, 106.0);

		// A 1 s interval lets the service's checks repeat within the test.
		Intent start = new Intent(app, TrackingLocationService.class).putExtra(TrackingLocationService.TIME_GET_LOCATION, 1L);
		ServiceController<TrackingLocationService> service = Robolectric.buildService(TrackingLocationService.class, start).create().startCommand(0, 1);
		try {
			AppDriver.idleUntil(() -> "near".equals(AppSharedPreferences.getCurrentPushStoreId(app)));
			AppDriver.idleUntil(() -> shadowOf(manager).getNotification(1) != null);
			assertEquals("Store near", shadowOf(manager).getNotification(1).extras.getString("android.title"));

			// still in range on the next runs: no second notification
			manager.cancelAll();
			Thread.sleep(1500);
			idleFor(1000);
			assertEquals(0, shadowOf(manager).size());

			// out of every radius but the far store's, which has no push: the visit ends
			stores.getList_location().get(0).setShowPush("no");
			AppSharedPreferences.setLocationList(app, stores);
			setLocation(10.01, 106.0);
			AppDriver.idleUntil(() -> "".equals(AppSharedPreferences.getCurrentPushStoreId(app)));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void adTimerStopsWhenNoScreenShowsAndRestartsOnReturn() throws Exception {
		ActivityController<HomeActivity> controller = AppDriver.launch(null);
		HomeActivity home = controller.get();
		AppDriver.idleUntil(() -> !AppSharedPreferences.getPortraitAdsList(home).getList_data().isEmpty());
		// While paused, the timer stops and 5 s pass with no ad; after resume, the ad opens within
		// 5 s.
		controller.pause();
		idleFor(5000);
		assertNull(shadowOf(home).getNextStartedActivity());
		controller.resume();
		idleFor(5000);
		assertEquals(AdvertiseManualActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// reopened in landscape, whose ads still run while the portrait ones have ended: the timer
		// asks the new home screen, not the closed one
		controller.pause().stop().destroy();
		RuntimeEnvironment.setQualifiers("+land");
		// Clears the landscape list, so the wait below only passes once the new home screen has
		// loaded it again.
		AppSharedPreferences.setLandscapeAdsList(home, "");
		HomeActivity again = AppDriver.launch(null).get();
		AppDriver.idleUntil(() -> !AppSharedPreferences.getLandscapeAdsList(again).getList_data().isEmpty());
		// Ends the portrait ads, so the ad can only open if the timer checks the new landscape
		// home screen.
		AppSharedPreferences.setPortraitAdsList(home, "[" + ad("X", "x", day(-1)) + "]");
		idleFor(5000);
		assertEquals(AdvertiseManualActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forcedPushHasNoCloseButtonAndCloseOpensNothing() throws Exception {
		setLocation(10.8, 106.7);
		HomeActivity home = AppDriver.launch(null).get();
		// "YES" in capitals still counts as forced, because the value is lowercased before
		// comparison. The close button and the centre line are hidden.
		home.showDialog(new NotificationItem(new JSONObject("{\"alert\":\"Update now\",\"isForce\":\"YES\",\"link\":\"www.example.com\"}")));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.dialog_btn_close).getVisibility());
		assertEquals(View.GONE, forced.findViewById(R.id.item_line_center).getVisibility());
		forced.dismiss();

		// With no isForce key, the value is "" and the dialog is not forced; close dismisses it
		// and opens nothing.
		home.showDialog(new NotificationItem(new JSONObject("{\"alert\":\"Hello\",\"link\":\"www.example.com\"}")));
		Dialog plain = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, plain.findViewById(R.id.dialog_btn_close).getVisibility());
		plain.findViewById(R.id.dialog_btn_close).performClick();
		assertFalse(plain.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void storeAlertWithoutMapOffersTheWebsiteAndNoneUnlessAsked() throws Exception {
		setLocation(10.8, 106.7);
		LocationModel model = store("s", 10.0, 106.0, 100, "yes");
		// A store with no map turns the buttons into open website and close. Open website shows
		// the store's link in WebViewActivity.
		HomeActivity home = AppDriver.launch(new Intent().putExtra("push_location_data", model)).get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.open_website), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(home.getString(R.string.close), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/s", web.getStringExtra("url"));

		// Resets the shadow, so no earlier alert is found. With showAlert "no", the launch shows
		// no alert at all.
		ShadowAlertDialog.reset();
		model.setShowAlert("no");
		AppDriver.launch(new Intent().putExtra("push_location_data", model));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuEntryOpensTheBrowserOrAsksForLocationBeforeTheMap() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		// Entry 2 is a browser link and opens with ACTION_VIEW.
		home.menuLeft.lv_menu.performItemClick(null, 2, 2);
		idleFor(50);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/service", browser.getDataString());

		// Without a fix, the map entry asks to turn on location, and OK opens the location
		// settings.
		home.menuLeft.lv_menu.performItemClick(null, 0, 0);
		idleFor(50);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.please_turn_on_your_location), shadowOf(alert).getMessage().toString());
		click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void locationDetectorFallsBackToTheNetworkProvider() {
		Application app = RuntimeEnvironment.getApplication();
		LocationDetector detector = new LocationDetector(app);
		// No fix has been simulated yet, so the read finds nothing.
		detector.getLocation();
		assertFalse(detector.canGetLocation());

		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(1.5);
		network.setLongitude(2.5);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With only a network fix, the GPS read yields no location and the network provider fills
		// in: latitude 1.5.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).simulateLocation(network);
		detector.getLocation();
		assertTrue(detector.canGetLocation());
		assertEquals(1.5, detector.getLatitude(), 0);
	}
}
