/*
 * Builds the side menu from Parse backend data and passes app settings to the hosting
 * BaseActivity. The first time the view is created, getData reads the AppInfo key/value rows into
 * fields and shared preferences. When that callback finishes, whether it succeeded or failed, it
 * chains getDataMenu and getLocationStore. getDataMenu fills list_data with the visible menu rows,
 * sorts them by key and binds them to a list or a grid depending on the stored theme. Clicks are
 * handed back to the activity, which opens either the map screen or a web view.
 */
package com.ixdeno.StarMotors;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.StarMotors.adapter.MenuCircleAdapter;
import com.ixdeno.StarMotors.adapter.MenuStandardAdapter;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.model.MainLocationModel;
import com.ixdeno.StarMotors.model.MenuModel;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends Fragment {

	Context context;

	ListView lv_menu;
	GridView gv_menu;

	/**
	 * Backs both adapters. getDataMenu clears and refills this same list in place, and onMenuClick
	 * indexes it by the clicked position.
	 */
	List<MenuModel> list_data = new ArrayList<MenuModel>();

	MenuCircleAdapter adapter_circle;
	MenuStandardAdapter adapter_standard;

	RelativeLayout lay_progress;

	BaseActivity mActivity;

	View view;
	/**
	 * Its value comes from the AppInfo "startItem" row and is handed to the activity once that
	 * query has finished.
	 */
	MenuModel startItem = new MenuModel();

	String android_admob_banner_id = "";
	/**
	 * Polling interval for the location service, read from AppInfo. A value of zero or less makes
	 * getLocationStore stop the service instead of starting it.
	 */
	long timeGetLocation = 0;

	private Tracker mTracker;

	String adsType = "";
	String interstitial_id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = (BaseActivity) getActivity();
		context = mActivity;

		// Reuse the existing view, detaching it from its previous parent
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			// The view is null only on the first call, so the listeners and the Parse queries in
			// createView run once per fragment instance, not on every re-attach.
			view = createView(inflater, container, savedInstanceState);
		}

		return view;
	}

	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_menu, container, false);
		
		lv_menu = (ListView) view.findViewById(R.id.lv_menu);
		gv_menu = (GridView) view.findViewById(R.id.gv_menu);

		lay_progress = (RelativeLayout) view.findViewById(R.id.lay_progress);

		listener();
		getData();

		return view;
	}

	private void listener() {

		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Taps are ignored while offline, because both menu targets load remote content.
				if (Utils.isOnline(context)) {
					onMenuClick(position);
				}
			}
		});

		gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (Utils.isOnline(context)) {
					onMenuClick(position);
				}
			}
		});
	}

	/**
	 * The position maps straight to list_data because both adapters are built over that list in
	 * its sorted order.
	 */
	public void onMenuClick(int position) {
		MenuModel model = list_data.get(position);
		
		mActivity.getGATracker(AppSharedPreferences.getGA_ID(context));
		mActivity.trackGAEvent("Android Menu", "Android Select Menu",
				model.getTitle());

		if (model.isMaps()) {
			mActivity.closeMenuAndopenMapActivity();

		} else {
			mActivity.closeMenuAndopenWebView(model, android_admob_banner_id);
		}

	}

	private void getData() {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("AppInfo");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {

				// The spinner is hidden even when the query fails, so a network error does not
				// leave the menu stuck on loading.
				lay_progress.setVisibility(View.GONE);
				if (e == null) {

					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);
						String key = object.getString("key");
						if (key.equals("startItem")) {
							startItem.setValue(object.getString("value"));
						} else if (key.equals("AndroidAdmobBanner")) {
							android_admob_banner_id = object
									.getString("value");
							AppSharedPreferences.setBannerId(context, android_admob_banner_id);
						} else if (key.equals("AndroidAdmobInterstitial")) {
							interstitial_id = object
									.getString("value");
						} else if (key.equals("timeInterstitial")) {
							mActivity.time_interstitial = object
									.getString("value");
						} else if (key.toLowerCase().equals("theme")) {
							String theme = "";
							// The theme is read only when the "value" field has no unsaved local
							// change. Otherwise an empty string is stored, and changeAdapter then
							// falls back to the standard list.
							if (!object.isDirty("value")) {
								theme = object.getString("value");
							}
							AppSharedPreferences.setTheme(context, theme);
						} else if (key.equals("GA_ID")) {
							String GA_ID = object.getString("value");
							AppSharedPreferences.setGA_ID(context, GA_ID);
							MyApplication application = (MyApplication) (mActivity.getApplication());
							mTracker = application.getGATracker(GA_ID);
							mTracker.setScreenName("Android_Menu");
							mTracker.send(new HitBuilders.ScreenViewBuilder().build());
						} else if(key.equals("timeGetLocation")){
							// Long.parseLong throws NumberFormatException on a non-numeric value,
							// which ends this callback before the menu and location queries are
							// chained.
							timeGetLocation = Long.parseLong(object.getString("value"));
						} else if(key.equals("adsType")) {
							adsType = object.getString("value");
						}
					}

					mActivity.setStartItem(startItem);
					mActivity.setAdmobBannerId(android_admob_banner_id);
									
					// getString returns null when the row lacks a value, so the later toLowerCase
					// calls need this default.
					if(adsType == null){
						adsType = "";
					}
					
					Log.i("url", "adsType: " + adsType);
					Log.i("url", "time: " + mActivity.time_interstitial);
					
					// Interstitial ads are set up only when the home-screen preference is set.
					// "manually" loads ad images from Parse, and "admob" uses the interstitial id
					// read above.
					if(AppSharedPreferences.isHomeScreen(context)){
						if(adsType.toLowerCase().trim().equals("manually")){						
							getDataAdsManually();
						} else if(adsType.toLowerCase().trim().equals("admob")) {				
							// A 500 ms countdown delays the interstitial setup. The ticks do
							// nothing.
							new CountDownTimer(500, 200) {
								public void onTick(long millisUntilFinished) {
								}
								public void onFinish() {
									mActivity.setAdmobInterstitial(interstitial_id);
								}
							}.start();
							
						}
					}					
				} 
				// These queries run after AppInfo has been processed, so the stored theme and
				// timeGetLocation are already set when the menu layout is chosen and the location
				// service is checked.
				getDataMenu();
				getLocationStore();
			}
		});
	}

	private void getDataMenu() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Menu");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {

				lay_progress.setVisibility(View.GONE);
				if (e == null) {
					// The adapter is notified right after clearing so that it never holds stale
					// rows while the list is refilled.
					list_data.clear();
					changeAdapter();

					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);

						MenuModel model = new MenuModel();
						String key = object.getString("key");
						// The numeric key sets the display order in sortData. A non-numeric key
						// throws here.
						model.setKey(Integer.parseInt(key));
						model.setTitle(object.getString("name"));
						model.setValue(object.getString("link"));
						
						if( object.getString("show") != null){	
							model.setShow(object.getString("show"));
						}
						
						model.setMaps(object.getBoolean("isMaps"));
						if(object.getParseFile("icon") != null){
							model.setIcon_url(object.getParseFile("icon").getUrl());
						}
						model.setOpenSafari(object.getString("openSafari"));
						
						// Only rows whose show value is "yes", in any letter case, are added.
						// Other rows are parsed and then dropped.
						if(model.getShow().toLowerCase().equals("yes")){
							list_data.add(model);
						}						

					}
					sortData();
					changeAdapter();
				} 
			}
		});
	}
	
	private void changeAdapter(){
		sortData();
		// An exact match on "Circles" shows the grid. Any other theme, including the empty string,
		// shows the list.
		if (AppSharedPreferences.getTheme(context).equals("Circles")) {
			lv_menu.setVisibility(View.GONE);
			gv_menu.setVisibility(View.VISIBLE);

			changeAdapterCircle();
		} else {
			lv_menu.setVisibility(View.VISIBLE);
			gv_menu.setVisibility(View.GONE);
			changeAdapterStandard();
		}
	}

	private void changeAdapterStandard(){
		// Each adapter is created on first use and bound once. Later calls only notify it, because
		// it already refers to list_data.
		if (adapter_standard == null) {
			adapter_standard = new MenuStandardAdapter(context, list_data);
			lv_menu.setAdapter(adapter_standard);
		} else {
			adapter_standard.notifyDataSetChanged();
		}
	}
	
	private void changeAdapterCircle(){
		if (adapter_circle == null) {
			adapter_circle = new MenuCircleAdapter(context, list_data);
			gv_menu.setAdapter(adapter_circle);
		} else {
			adapter_circle.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sorts list_data in place by ascending key using a bubble sort. For example, keys 3,1,2
	 * become 1,3,2 at j=0 and 1,2,3 at j=1. Equal keys are never swapped, so their order is kept.
	 */
	private void sortData(){
		for (int i = 0; i < list_data.size(); i++) {

			for (int j = 0; j < list_data.size() - 1 - i; j++) {

				MenuModel m1 = list_data.get(j);
				MenuModel m2 = list_data.get(j + 1);

				if (m1.getKey() > m2.getKey()) {

					MenuModel temp = m1;

					m1 = m2;
					m2 = temp;

					list_data.set(j, m1);
					list_data.set(j + 1, m2);
				}
			}
		}
	}
	
	/**
	 * Reloads only the menu rows, not AppInfo, after a 500 ms delay on the calling thread's
	 * looper.
	 */
	public void resetMenu() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getDataMenu();
			}
		}, 500);

	}
	
	private void getLocationStore() {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Location");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {

				if (e == null) {
					List<LocationModel> list_location = new ArrayList<LocationModel>();

					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);

						LocationModel model = new LocationModel();
						model.setId(object.getObjectId());
						model.setTitle(object.getString("store"));
						model.setMessage(object.getString("message"));
						// Latitude, longitude, radius and time are stored as strings in Parse and
						// parsed here. A missing or malformed value throws and drops the whole
						// batch.
						model.setLatitude(Double.parseDouble(object.getString("latitude")));
						model.setLongitude(Double.parseDouble(object.getString("longitude")));
						model.setLink(object.getString("link"));
						model.setRadius(Double.parseDouble(object.getString("radius")));
						model.setShowMaps(object.getString("showMaps"));
						model.setShowPush(object.getString("showPush"));
						model.setShowAlert(object.getString("showAlert"));
						model.setTime(Long.parseLong(object.getString("time")));
						model.setPinColor(object.getString("pinColor"));
						model.setColor(getColor(model.getPinColor()));

						list_location.add(model);
					}
					MainLocationModel mainLocationModel = new MainLocationModel();
					mainLocationModel.setList_location(list_location);

					// The full list is saved to preferences before the tracking service is
					// started, where it can be read.
					AppSharedPreferences
							.setLocationList(context, mainLocationModel);

					// A positive interval that equals the saved one starts the service only if it
					// is not already running. A changed interval stops any running service and
					// starts it again with the new value. A value of zero or less only stops it.
					if (timeGetLocation > 0) {	
						if (timeGetLocation == AppSharedPreferences
								.getTimeGetLocation(context)) {
							if (!Utils.isTrackingLocationServiceRunning(context)) {
								Utils.startTrackingLocationService(context,
										timeGetLocation);
							}
						} else {
							// stop service
							if (Utils.isTrackingLocationServiceRunning(context)) {
								Utils.stopTrackingLocationService(context);
							}
							//start service
							Utils.startTrackingLocationService(context,
									timeGetLocation);
						}
					} else {
						if (Utils.isTrackingLocationServiceRunning(context)) {
							Utils.stopTrackingLocationService(context);
						}
					}

				} 
			}
		});
	}
	
	/**
	 * Falls back to "color_green" when pinColor is null or empty. Any other value is returned
	 * unchanged.
	 */
	private String getColor(String pinColor){
		if(pinColor == null){
			return "color_green";
		} else if(pinColor.equals("")){			
			return "color_green";
		}
		
		return pinColor;		
	}
	
	private void getDataAdsManually() {
		// Computed once, outside the callback, to choose between the "Tablet" and "Android" rows.
		final boolean isTablet = Utils.isTablet(context);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Interstitial");

		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				if (e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);
						String key = object.getString("device");
						if (isTablet) {
							if (key.equals("Tablet")) {
								String portrait_json = object.getString("portrait");
								String landscape_json = object.getString("landscape");
								
								AppSharedPreferences.setPortraitAdsList(context, portrait_json);
								AppSharedPreferences.setLandscapeAdsList(context, landscape_json);
							}
						} else {
							if (key.equals("Android")) {
								String portrait_json = object.getString("portrait");
								String landscape_json = object.getString("landscape");

								AppSharedPreferences.setPortraitAdsList(context, portrait_json);
								AppSharedPreferences.setLandscapeAdsList(context, landscape_json);
							}
						}
					}
					
					// The ad timer starts after the query succeeds, even if no row matched this
					// device type and nothing was stored.
					mActivity.timerTickForAdsManually();
				} 
			}

		});
	}
}
