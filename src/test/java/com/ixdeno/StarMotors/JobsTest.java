/*
 * Runs each user-facing job end to end. AppDriver starts the app from its launcher against the
 * local Parse backend, and each test checks the resulting screens, dialogs, notifications and
 * analytics log lines. Posted work runs only when a test idles the main looper. Backend answers
 * are waited for with AppDriver.idleUntil, while timed steps are reached by advancing looper time
 * with idleFor. AppTest clears the shared static state after each test.
 */
package com.ixdeno.StarMotors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.receiver.NetworkStateReceiver;
import com.ixdeno.StarMotors.service.TrackingLocationService;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * One test for each of the app's jobs, started from the app's launcher against the local backend.
 */
public class JobsTest extends AppTest {

	/**
	 * Moves the main looper's clock forward by ms and runs every delayed message due in that span,
	 * so menu and ad delays are reached without real waiting.
	 */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Feeds a GPS fix to the shadow LocationManager, where LocationDetector's last-known read
	 * finds it. Without a fix, the launch shows the allow-location alert, as
	 * firstLaunchWithoutLocationAsksToAllowIt checks.
	 */
	static void setLocation(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
	}

	/**
	 * With no active network info, the app's connectivity check reports offline.
	 */
	static void setOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/**
	 * True when one single log line of the tag contains every part; parts found on different lines
	 * do not count. With no parts, any line of the tag matches, since all stays true.
	 */
	static boolean logged(String tag, String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			for (String part : parts) all &= item.msg.contains(part);
			if (all) return true;
		}
		return false;
	}

	/**
	 * Idles after the click so the work it posts, such as a started activity or a saved
	 * preference, is done before the asserts run.
	 */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next intent started from the given activity, asserts that it targets the given
	 * class, and sets that activity up with the same intent.
	 */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The extra "x" shows that the launcher's extras reach HomeActivity unchanged. The side-menu
	 * fragment's view must be attached inside menu_frame.
	 */
	@Test
	public void launcherOpensHomeWithItsExtras() throws Exception {
		HomeActivity home = AppDriver.launch(new Intent().putExtra("x", "y")).get();
		assertEquals("y", home.getIntent().getStringExtra("x"));
		View menuFrame = home.findViewById(R.id.menu_frame);
		assertSame(home.menuLeft.getView().getParent(), menuFrame);
	}

	@Test
	public void homeShowsThePhoneBackgroundAndSwapsItOnRotation() throws Exception {
		ActivityController<HomeActivity> controller = AppDriver.launch(null);
		HomeActivity home = controller.get();
		AppDriver.idleUntil(() -> home.isLoadedPortraitBackground);
		assertTrue(AppSharedPreferences.getHomePortraitLink(home).endsWith("_phone_portrait.png"));

		// The "+land" qualifier changes the resources, and configurationChange hands the new
		// configuration to the live activity, which must then load the landscape link.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(home.getResources().getConfiguration());
		AppDriver.idleUntil(() -> home.isLoadedLandscapeBackground);
		assertFalse(home.isPortrait);
		assertTrue(AppSharedPreferences.getHomeLandscapeLink(home).endsWith("_phone_landscape.png"));
	}

	/**
	 * Row order must follow the entries' keys, and the menu must open by itself: it is closed
	 * right after loading and open within 200 ms of looper time.
	 */
	@Test
	public void sideMenuListsTheShownEntriesInKeyOrderAndOpensItself() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		assertEquals(View.VISIBLE, home.menuLeft.lv_menu.getVisibility());
		assertEquals(View.GONE, home.menuLeft.gv_menu.getVisibility());
		String[] titles = { "Our stores", "New cars", "Book a service" };
		assertEquals(titles.length, home.menuLeft.lv_menu.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = home.menuLeft.lv_menu.getAdapter().getView(i, null, home.menuLeft.lv_menu);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
		assertFalse(home.getSlidingMenu().isMenuShowing());
		idleFor(200);
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void startButtonOpensTheStartPageOnlineAndToastsOffline() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		home.findViewById(R.id.tvStart).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/starmotors", web.getStringExtra("url"));
		assertEquals("ca-app-pub-local/banner", web.getStringExtra("banner_id"));

		// Offline, the same click starts nothing and shows the connect toast instead. The first
		// click's intent was already consumed at the earlier getNextStartedActivity, so null here
		// means no new start.
		setOffline();
		home.findViewById(R.id.tvStart).performClick();
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.please_connect_to_the_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuEntryOpensItsPageAndTheMenuReopensOnReturn() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		// Lets the menu open first, so that closing it on an item click can be checked.
		idleFor(200);
		// Position 1 is "New cars" in the order checked above, and its GA event carries that title
		// as the label.
		home.menuLeft.lv_menu.performItemClick(null, 1, 1);
		idleFor(50);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertTrue(logged("GAv4", "&tid=UA-LOCAL-1", "&ea=Android Select Menu", "&el=New cars"));
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/new-cars", web.getStringExtra("url"));

		// Simulates the return from WebViewActivity, which always sets RESULT_OK; the home screen
		// must reopen the menu within 150 ms.
		shadowOf(home).receiveResult(web, Activity.RESULT_OK, null);
		idleFor(150);
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void webScreenShowsTheUrlWithABannerAndReturnsOk() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		home.findViewById(R.id.tvStart).performClick();
		WebViewActivity web = started(home, WebViewActivity.class);
		assertEquals("https://www.example.com/starmotors", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("ca-app-pub-local/banner", ((AdView) web.findViewById(R.id.adView)).getAdUnitId());
		assertTrue(logged("GAv4", "&cd=Android_Webview"));
		// Back ends the screen with RESULT_OK, because onCreate set that result before anything
		// else.
		web.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
	}

	@Test
	public void mapsEntryShowsTheStoresAsRedAndGreenPins() throws Exception {
		// A fix must exist before launch, or the map entry asks for location instead of opening
		// the map.
		setLocation(10.8, 106.7);
		HomeActivity home = AppDriver.launchAndLoad();
		// Position 0 is "Our stores". The backend seeds two stores: Downtown, first, with a red
		// pin, and a second one with a green pin.
		home.menuLeft.lv_menu.performItemClick(null, 0, 0);
		idleFor(50);
		MapActivity map = started(home, MapActivity.class);
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(2, googleMap.getMarkers().size());
		assertEquals("StarMotors Downtown", googleMap.getMarkers().get(0).getTitle());
		assertEquals(BitmapDescriptorFactory.HUE_RED, googleMap.getMarkers().get(0).getIcon().getHue(), 0);
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, googleMap.getMarkers().get(1).getIcon().getHue(), 0);
		// No "push_location_data" extra is passed, so MapActivity centres on the first stored
		// store; 10.7769 is Downtown's latitude.
		assertEquals(10.7769, googleMap.getCameraPosition().target.latitude, 1e-9);
		assertTrue(logged("GAv4", "&cd=Android_Maps"));
		map.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
	}

	@Test
	public void manualAdShowsTheRunningAdAfterItsDelay() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		// Waits until the portrait ad list is saved; the 5 s of looper time after that is enough
		// for the ad timer to start the ad screen.
		AppDriver.idleUntil(() -> !AppSharedPreferences.getPortraitAdsList(home).getList_data().isEmpty());
		idleFor(5000);
		AdvertiseManualActivity ad = started(home, AdvertiseManualActivity.class);
		assertEquals("https://www.example.com/sale", ad.model.getLink());
		assertEquals(View.VISIBLE, ad.iv_home.getVisibility());

		// Tapping the overlay opens the ad's link in the browser. Back does not close the screen;
		// only the close button does, and it returns RESULT_OK.
		ad.lay_overlay.performClick();
		Intent browser = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/sale", browser.getDataString());
		ad.onBackPressed();
		assertFalse(ad.isFinishing());
		ad.iv_close.performClick();
		assertTrue(ad.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
	}

	@Test
	public void admobInterstitialShowsAfterItsDelay() throws Exception {
		// Switches the backend to AdMob ads for this test only. The finally block puts the old
		// value back even on failure, so later tests still get manual ads.
		String old = setAppInfo("adsType", "admob");
		try {
			AppDriver.launchAndLoad();
			// Nothing is shown after 600 ms; the interstitial appears only after 5 more seconds.
			idleFor(600);
			assertFalse(logged("Ads", "interstitial shown"));
			idleFor(5000);
			assertTrue(logged("Ads", "interstitial shown: ca-app-pub-local/interstitial"));

			// the app reopened on a new home screen: its own interstitial shows
			setAppInfo("AndroidAdmobInterstitial", "ca-app-pub-local/second");
			AppDriver.launchAndLoad();
			idleFor(5600);
			assertTrue(logged("Ads", "interstitial shown: ca-app-pub-local/second"));
		} finally {
			setAppInfo("adsType", old);
			// The second unit id is reset to the seed value, because the test itself overwrote it.
			setAppInfo("AndroidAdmobInterstitial", "ca-app-pub-local/interstitial");
		}
	}

	@Test
	public void pushShowsADialogInTheAppOrANotificationOutside() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		setLocation(10.8, 106.7);
		ActivityController<HomeActivity> controller = AppDriver.launch(null);
		String json = "{\"alert\":\"New offer\",\"isForce\":\"no\",\"link\":\"www.example.com/offer\",\"type\":\"link\"}";
		// This action and data extra reach the app's push receiver. With HomeActivity in front,
		// the push becomes a DialogCustom that shows the alert text.
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", json));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogCustom);
		assertEquals("New offer", ((TextView) dialog.findViewById(R.id.dialog_custom_des)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_open).performClick();
		assertEquals("http://www.example.com/offer", shadowOf(controller.get()).getNextStartedActivity().getDataString());

		// After pause and stop no screen is in front, so the same push becomes the notification
		// posted under id 115, whose tap opens NotificationActivity.
		controller.pause().stop();
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", json));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(manager).getNotification(115).contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
		// NotificationActivity behaves as SplashActivity and forwards its extras to HomeActivity,
		// which shows the same dialog and keeps the parsed item.
		Activity notification = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		HomeActivity home = started(notification, HomeActivity.class);
		assertEquals("New offer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_des)).getText().toString());
		assertEquals("link", home.notificationItem.getType());
	}

	@Test
	public void nearStoreNotifiesAndItsTapShowsTheStoreAlert() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		setLocation(10.7769, 106.7009);
		HomeActivity loaded = AppDriver.launchAndLoad();
		// After loading, the home screen starts TrackingLocationService with the backend's
		// interval of 30, and also saves that interval in preferences.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(TrackingLocationService.class.getName(), start.getComponent().getClassName());
		assertEquals(30, start.getLongExtra(TrackingLocationService.TIME_GET_LOCATION, 0));
		assertEquals(30, AppSharedPreferences.getTimeGetLocation(app));
		LocationModel downtown = AppSharedPreferences.getLocationList(loaded).getList_location().get(0);

		// Robolectric only records started services, so the test runs the tracking service by hand
		// with the recorded intent.
		ServiceController<TrackingLocationService> service = Robolectric.buildService(TrackingLocationService.class, start).create().startCommand(0, 1);
		try {
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Downtown becomes the current push store first; its notification is posted later, so
			// it is still absent at this point.
			AppDriver.idleUntil(() -> downtown.getId().equals(AppSharedPreferences.getCurrentPushStoreId(app)));
			assertEquals(null, shadowOf(manager).getNotification(1));
			// Advances 100 ms of looper time on each round until the notification appears.
			AppDriver.idleUntil(() -> {
				idleFor(100);
				return shadowOf(manager).getNotification(1) != null;
			});
			assertEquals("StarMotors Downtown", shadowOf(manager).getNotification(1).extras.getString("android.title"));
			Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
			// Launching with the notification's intent makes the home screen show the store alert
			// with open-map and open-website buttons.
			HomeActivity home = AppDriver.launch(open).get();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(home.getString(R.string.open_map), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals(home.getString(R.string.open_website), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// Clears earlier starts, so the next started activity read below is the one the alert
			// button opens.
			shadowOf(app).clearNextStartedActivities();
			click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
			Intent map = shadowOf(home).getNextStartedActivity();
			assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
			assertEquals("StarMotors Downtown", ((LocationModel) map.getSerializableExtra("push_location_data")).getTitle());
		} finally {
			// Destroying the service in finally keeps it from running on into later tests.
			service.destroy();
		}
	}

	/**
	 * No fix is set, so the first launch asks for location. Allow saves the choice and opens the
	 * location settings.
	 */
	@Test
	public void firstLaunchWithoutLocationAsksToAllowIt() throws Exception {
		HomeActivity home = AppDriver.launch(null).get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		Button allow = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.allow), allow.getText().toString());
		assertEquals(home.getString(R.string.dont_allow), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(allow);
		assertTrue(AppSharedPreferences.isShowAllowLocation(home));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	/**
	 * The connectivity receiver is registered on the application, so the offline toast shows with
	 * no activity running.
	 */
	@Test
	public void connectivityChangeWhileOfflineShowsTheToast() {
		Application app = RuntimeEnvironment.getApplication();
		setOffline();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.please_connect_to_the_internet), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	/**
	 * Hits go to the tracker of the backend's GA id: a screen view for the menu, and an event when
	 * Start is tapped.
	 */
	@Test
	public void analyticsGoToTheTrackerOfGaId() throws Exception {
		HomeActivity home = AppDriver.launchAndLoad();
		assertTrue(logged("GAv4", "&tid=UA-LOCAL-1", "&cd=Android_Menu"));
		home.findViewById(R.id.tvStart).performClick();
		assertTrue(logged("GAv4", "&tid=UA-LOCAL-1", "&ec=Android Home", "&ea=Android tap on Start"));
	}
}
