/*
 * Base screen for activities with a left sliding menu, shared ad timers, analytics and push
 * notification dialogs. onCreate sizes the menu and adds or restores the LeftMenuFragment. The
 * closeMenuAnd… methods close the menu, then start WebViewActivity or MapActivity for a result,
 * and a RESULT_OK from either reopens the menu. The interstitial listener and TimerManualAds drive
 * the ads: a loaded interstitial goes to the timer, a closed one is replaced, and the manual-ad
 * callback opens AdvertiseManualActivity only when the device is online and some ad is live.
 */
package com.ixdeno.StarMotors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ixdeno.StarMotors.model.AdsManualModel;
import com.ixdeno.StarMotors.model.MainAdsManualModel;
import com.ixdeno.StarMotors.model.MenuModel;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.LocationDetector;
import com.ixdeno.StarMotors.utils.StartManualAdsListener;
import com.ixdeno.StarMotors.utils.TimerManualAds;
import com.ixdeno.StarMotors.utils.Utils;

import java.util.Date;

public class BaseActivity extends SlidingFragmentActivity {

	Context context;
	SlidingMenu sm;
	InterstitialAd mInterstitialAd;
	LeftMenuFragment menuLeft;
	int screen_width = 0;
	int screen_height = 0;
	/**
	 * Set by setAdmobInterstitial; time_interstitial is passed unchanged to TimerManualAds on
	 * every tick.
	 */
	String admob_interstitial = "";
	String time_interstitial = "5";
	
	/**
	 * Request codes for startActivityForResult; only the web and map codes make onActivityResult
	 * reopen the menu.
	 */
	final int REQUEST_WEB_CODE = 10;
	final int REQUEST_MAP_CODE = 11;
	final int REQUEST_ADS_MANUAL_CODE = 12;
	
	MenuModel startItem = new MenuModel();
	String admob_banner_id = "";
	/**
	 * Set once in onCreate from the starting orientation; isOverEndDate uses it to choose the
	 * portrait or landscape ad list.
	 */
	boolean isPortrait = true;
	/**
	 * Holds the last pushed notification; it is cleared once its dialog is shown, but stays set
	 * when the notification arrives while the activity is finishing.
	 */
	protected NotificationItem notificationItem = null;
	LocationDetector locationDetector = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screen_width = displaymetrics.widthPixels;
		screen_height = displaymetrics.heightPixels;
		
		setBehindContentView(R.layout.menu_frame); 
		// On a fresh start a new LeftMenuFragment is added; after recreation the fragment manager
		// has already restored it, so it is only looked up.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			menuLeft = new LeftMenuFragment();
			t.replace(R.id.menu_frame, menuLeft);
			t.commit();
		} else {
			menuLeft = (LeftMenuFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		sm = getSlidingMenu();
		// The behind offset is the part of the content left visible, so the open menu is
		// Utils.dpToPx(250) wide. Landscape takes the larger of width and height and portrait the
		// smaller, so the right side is used whichever way the metrics report. Example: portrait
		// 1080 by 1920 gives an offset of 1080 - Utils.dpToPx(250).
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isPortrait = false;
			if(screen_height <= screen_width){
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, BaseActivity.this));
			}else{
				sm.setBehindOffset(screen_height - Utils.dpToPx(250, BaseActivity.this));
			}
		}else{
			isPortrait = true;
			if(screen_height <= screen_width){
				sm.setBehindOffset(screen_height - Utils.dpToPx(250, BaseActivity.this));
			}else{
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, BaseActivity.this));
			}
		}
		
		sm.setFadeDegree(0.35f);
		sm.setShadowWidth(10);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setMode(SlidingMenu.LEFT);
		// The menu can be dragged open from anywhere on the content, not only from the edge.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		locationDetector = new LocationDetector(context);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so notifications show dialogs only while this
		// activity is started.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("com.TTI.obj.pushnotification"));//push notification
	}
	
	@Override
	protected void onStop() {
		// Unregister since the activity is not visible
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onStop();
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				notificationItem = intent.getParcelableExtra("com.TTI.obj.objectnoti");
				// The item is stored before this check, so a finishing activity keeps it but shows
				// no dialog.
				if (isFinishing()) return;
				if (notificationItem != null) {
					showDialog(notificationItem);
					notificationItem = null;
				}
			}
		}
	};
	
    /**
     * Static and shared by every BaseActivity: it is true from onResume to onPause of whichever
     * one is in front.
     */
    public static boolean isShowing = false;
    @Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the web or map screen reopens the menu, posted 150 ms later
		// through a Handler on this thread.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_WEB_CODE || requestCode == REQUEST_MAP_CODE){//returning from ads manual does not reopen the menu
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getSlidingMenu().showMenu();
					}
				}, 150);
			}
		}
	}
	
	/**
	 * Must run before timerTick, which hands mInterstitialAd to TimerManualAds. Each load passes
	 * the ad to the timer, and each close loads the next ad and restarts the manual-ad timer, so
	 * interstitials keep cycling while the activity lives.
	 */
	public void setAdmobInterstitial(String interstitial_id){
		admob_interstitial = interstitial_id;
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(interstitial_id);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				TimerManualAds.startTimer();
			}
			@Override
			public void onAdLoaded() {
				timerTick();
			}
		});
		requestNewInterstitial();
	}
	
	private void requestNewInterstitial() {
		// The request registers this device's ANDROID_ID as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private void timerTick(){
		TimerManualAds.timerTick(mInterstitialAd, time_interstitial);
	}

	/**
	 * TimerManualAds calls startAds when the manual ad is due; startAdManualActivity then decides
	 * whether the ad screen opens.
	 */
	public void timerTickForAdsManually(){
		TimerManualAds.timerTickForAdsManually(time_interstitial, new StartManualAdsListener() {			
			@Override
			public void startAds() {
				startAdManualActivity();
			}
		});
	}
	
	/**
	 * ActiveActivitiesTracker calls stopTimer when the last active screen pauses and startTimer
	 * when the first one becomes active.
	 */
	public void stopTimer(){
		TimerManualAds.stopTimer();
	}

	public void startTimer(){
		TimerManualAds.startTimer();
	}
	
	/**
	 * Both methods defer their work by 50 ms through a Handler; toggle switches the menu between
	 * open and closed, so a call made from the open menu closes it.
	 */
	public void closeMenuAndopenWebView(final MenuModel model, final String banner_id){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().toggle();
				openWebsite(model,banner_id);
			}
		}, 50);
	}
	public void closeMenuAndopenMapActivity(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().toggle();
				checkLocation();
			}
		}, 50);
	}
	public void setStartItem(MenuModel model){
		startItem = model;
	}
	public void setAdmobBannerId(String banner_id){
		admob_banner_id = banner_id;
	}
	
	public void resetMenu(){
		menuLeft.resetMenu();
	}
	
	protected void showDialog(final NotificationItem item) {
		if (item == null) return;
		if(item.getAlert() != null){
			// A null alert shows nothing. Type 1 comes from an isForce of yes in any letter case
			// and makes DialogCustom hide its Close button, so only Open remains; any other value
			// gives type 2 with both buttons.
			int type = 2;
			if ("yes".equals(item.getIsForce().toLowerCase())) {
				type = 1;
			}
			final DialogCustom dialog = new DialogCustom(this, item, type);
			dialog.setText(item.getAlert());
			dialog.setListenerFinishedDialog(new DialogCustom.FinishDialogConfirmListener() {
				@Override
				public void onFinishConfirmDialog(int i, NotificationItem notiItem) {
					if (i == 1 && notiItem != null && !TextUtils.isEmpty(notiItem.getLink())) {
						String url = notiItem.getLink();
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url = "http://" + url;
						}
						try {
							Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(openUrlIntent);
						} catch (ActivityNotFoundException e) {
							// When no app can open the URL, the user sees a toast and the dialog
							// flow ends.
							Toast.makeText(BaseActivity.this, getResources().getString(R.string.browser_error), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * With a location fix, the stored user location is updated before MapActivity opens; without
	 * one, the location settings prompt is shown and no map opens.
	 */
	private void checkLocation(){
		locationDetector.getLocation();
		if(locationDetector.canGetLocation()){
			Utils.updateUserLocation(locationDetector.getLatitude(), locationDetector.getLongitude());
			openMapActivity();
		}else{
			locationDetector.showSettingsAlert();
		}
	}
	
	public void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Not cancelable, so only OK closes it; the message is centered after show, when the
		// dialog's message view exists.
		builder.setCancelable(false);
		AlertDialog dialogAlert = builder.show();
		TextView messageText = (TextView) dialogAlert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}
	
	/**
	 * If the application returns no tracker, trackGA and trackGAEvent do nothing.
	 */
	public void getGATracker(String ga_id){
		MyApplication application = (MyApplication) getApplication();
		mTracker = application.getGATracker(ga_id);
	}
	
	private Tracker mTracker;
	public void trackGA(String screen_name){
		if(mTracker != null){
			mTracker.setScreenName(screen_name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	public void trackGAEvent(String category,String action,String label){
		if(mTracker != null){
			// Build and send an Event.
			mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}
	}
	
	private void openMapActivity(){
		Intent intent = new Intent(BaseActivity.this, MapActivity.class);
		startActivityForResult(intent, REQUEST_MAP_CODE);
	}
	
	public void openWebsite(MenuModel model, String banner_id){
		// An openSafari value of yes, in any letter case, sends the URL to an external browser;
		// anything else, null included, opens it in WebViewActivity with the banner id.
		if (model.getOpenSafari() != null && model.getOpenSafari().toLowerCase().equals("yes")) {
			openChromeBrowser(model.getValue());
		} else {
			openWebActivity(model.getValue(), banner_id);
		}
	}
	
	public void openWebActivity(String url, String banner_id){
		Intent i = new Intent(BaseActivity.this, WebViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("banner_id", banner_id);
		// Started for a result, so a RESULT_OK return reopens the menu.
		startActivityForResult(i, REQUEST_WEB_CODE);
	}
	
	public void startAdManualActivity(){
		// Returns without opening anything when offline or when every ad in this orientation's
		// list has expired; this check also means AdvertiseManualActivity starts only with at
		// least one live ad.
		if(!Utils.isOnline(context) || isOverEndDate()) return;
		Intent i = new Intent(BaseActivity.this, AdvertiseManualActivity.class);
		startActivityForResult(i, REQUEST_ADS_MANUAL_CODE);
	}
	
	/**
	 * The same check as in AdvertiseManualActivity: true for a null, empty or fully expired list,
	 * and false at the first live ad.
	 */
	public boolean isOverEndDate() {
		MainAdsManualModel main_model;
		if(isPortrait){
			main_model =  AppSharedPreferences.getPortraitAdsList(context);
		}else{
			main_model =  AppSharedPreferences.getLandscapeAdsList(context);
		}
		boolean isOverEndDate = true;
		if (main_model != null) {
			for (int i = 0; i < main_model.getList_data().size(); i++) {
				AdsManualModel model = main_model.getList_data().get(i);
				Date endDate = Utils.convertStringToDate(model.getEndDate());
				if (Utils.isOverEndDate(endDate)) {
				} else {
					isOverEndDate = false;
					break;
				}
			}
		}
		return isOverEndDate;
	}
	
	/**
	 * Tries Chrome first, then retries with no package so any browser can open the URL.
	 */
	public void openChromeBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setPackage("com.android.chrome");
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			i.setPackage(null);
			startActivity(i);
		}
	}
}
