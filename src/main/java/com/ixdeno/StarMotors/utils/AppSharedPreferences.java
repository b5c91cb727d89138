/*
 * Static getters and setters over a single private SharedPreferences file named by STAR_MOTORS,
 * one key per setting. Every setter writes with commit, which blocks the calling thread until the
 * change is written. Getters return a default when a key is absent: "" for strings and 0 for
 * numbers. showAllowLocation defaults to false, and isHomeScreen defaults to true. The location
 * and ads lists are kept as JSON strings and turned into model objects through Utils on each read.
 */
package com.ixdeno.StarMotors.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdeno.StarMotors.model.MainAdsManualModel;
import com.ixdeno.StarMotors.model.MainLocationModel;

public class AppSharedPreferences {
	/**
	 * Name of the preferences file; changing it leaves every saved value behind in the old file.
	 */
	public static final String STAR_MOTORS = "StarMotors";
	public static final String HOME_LANDSCAPE_LINK = "home_landscape_link";
	public static final String HOME_PORTRAIT_LINK = "home_portrait_link";
	public static final String THEME = "theme";
	public static final String GA_ID = "ga_id";
	public static final String BANNER_ID = "banner_id";
	public static final String LOCATION_LIST = "location_list";
	public static final String SHOW_ALLOW_LOCATION = "show_allow_location";
	public static final String CURRENT_PUSH_STORE_ID = "current_push_store_id";
	/**
	 * Same text as TrackingLocationService.TIME_GET_LOCATION, but here it is the preference key
	 * for the stored polling period.
	 */
	public static final String TIME_GET_LOCATION = "time_get_location";
	
	/**
	 * Changing the key strings loses saved ads.
	 */
	public static final String PORTRAIT_ADS_LIST = "portrait_ads_list";
	/**
	 * The landscape ads JSON lives under this key, separate from the portrait list.
	 */
	public static final String LANDSCAPE_ADS_LIST = "landscape_ads_list";
	
	/**
	 * Position of the next ad to show per orientation, stored as a plain int with no bound against
	 * the list size.
	 */
	public static final String PORTRAIT_ADS_INDEX = "portrait_ads_index";
	public static final String LANDSCAPE_ADS_INDEX = "landscape_ads_index";
	
	/**
	 * Cached screen dimensions, 0 until the setters are called.
	 */
	public static final String SCREEN_WIDTH = "screen_width";
	public static final String SCREEN_HEIGHT = "screen_height";
	public static final String IS_HOME_SCREEN = "is_home_screen";
	
	/**
	 * Returns "" when no landscape link has been saved.
	 */
	public static String getHomeLandscapeLink(Context mContext){
		String link;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		link = pre.getString(HOME_LANDSCAPE_LINK, "");
		return link;
	}
	
	/**
	 * commit writes synchronously, so a get right after this call on any thread sees the new link.
	 */
	public static void setHomeLandscapeLink(Context mContext, String link){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(HOME_LANDSCAPE_LINK, link);
		editor.commit();
	}
	
	public static String getHomePortraitLink(Context mContext){
		String link;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		link = pre.getString(HOME_PORTRAIT_LINK, "");
		return link;
	}
	
	public static void setHomePortraitLink(Context mContext, String link){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(HOME_PORTRAIT_LINK, link);
		editor.commit();
	}
	

	/**
	 * Returns "" when unset, which matches neither AppConstants.THEME_STANDARD nor THEME_CIRCLES.
	 */
	public static String getTheme(Context mContext){
		String theme;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		theme = pre.getString(THEME, "");
		return theme;
	}
	
	public static void setTheme(Context mContext, String theme){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(THEME, theme);
		editor.commit();
	}
	
	/**
	 * Returns "" until an id has been saved.
	 */
	public static String getGA_ID(Context mContext){
		String ga_id;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		ga_id = pre.getString(GA_ID, "");
		return ga_id;
	}
	
	public static void setGA_ID(Context mContext, String ga_id){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(GA_ID, ga_id);
		editor.commit();
	}
	
	/**
	 * Returns "" until a banner id has been saved.
	 */
	public static String getBannerId(Context mContext){
		String banner_id;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		banner_id = pre.getString(BANNER_ID, "");
		return banner_id;
	}
	
	public static void setBannerId(Context mContext, String banner_id){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(BANNER_ID, banner_id);
		editor.commit();
	}
	
	/**
	 * Defaults to false when the key was never written.
	 */
	public static boolean isShowAllowLocation(Context mContext){
		boolean isShow;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		isShow = pre.getBoolean(SHOW_ALLOW_LOCATION, false);
		return isShow;
	}
	
	public static void setShowAllowLocation(Context mContext, boolean showAllowLocation){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putBoolean(SHOW_ALLOW_LOCATION, showAllowLocation);
		editor.commit();
	}
	
	/**
	 * The model is serialised to JSON by Utils.getStringFromLocationList, and that format must
	 * stay readable by Utils.getLocationList below.
	 */
	public static void setLocationList(Context mContext, MainLocationModel model){
		String jsonString = Utils.getStringFromLocationList(model);
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(LOCATION_LIST, jsonString);
		editor.commit();
	}
	
	/**
	 * Reads the stored JSON and parses it anew on every call. When nothing is saved it passes ""
	 * to Utils.getLocationList, and that method decides the empty case.
	 */
	public static MainLocationModel getLocationList(Context mContext){
		String jsonString;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		jsonString = pre.getString(LOCATION_LIST, "");
		return Utils.getLocationList(jsonString);
	}

	/**
	 * "" means no store is currently notified; TrackingLocationService compares this with the
	 * nearest store's id and writes "" when that store is out of range.
	 */
	public static String getCurrentPushStoreId(Context mContext){
		String store_id;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		store_id = pre.getString(CURRENT_PUSH_STORE_ID, "");
		return store_id;
	}
	
	/**
	 * The service saves the id here before its delayed notification fires, which stops repeat
	 * notifications during the delay.
	 */
	public static void setCurrentPushStoreId(Context mContext, String store_id){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(CURRENT_PUSH_STORE_ID, store_id);
		editor.commit();
	}

	/**
	 * Returns 0 when never saved.
	 */
	public static long getTimeGetLocation(Context mContext){
		long time_get_location;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		time_get_location = pre.getLong(TIME_GET_LOCATION, 0);
		return time_get_location;
	}
	
	/**
	 * Stored as a long under the same key text used as the service's intent extra.
	 */
	public static void setTimeGetLocation(Context mContext, long time_get_location){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putLong(TIME_GET_LOCATION, time_get_location);
		editor.commit();
	}
	
	/**
	 * Unlike setLocationList, the caller supplies the JSON text and it is stored unchanged.
	 */
	public static void setPortraitAdsList(Context mContext, String jsonString){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(PORTRAIT_ADS_LIST, jsonString);
		editor.commit();
	}
	
	/**
	 * Parses the stored portrait JSON through Utils.getAdsList on every call, passing "" if
	 * nothing was saved.
	 */
	public static MainAdsManualModel getPortraitAdsList(Context mContext){
		String jsonString;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		jsonString = pre.getString(PORTRAIT_ADS_LIST, "");
		return Utils.getAdsList(jsonString);
	}
	
	public static void setLandscapeAdsList(Context mContext, String jsonString){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putString(LANDSCAPE_ADS_LIST, jsonString);
		editor.commit();
	}
	
	/**
	 * Parses the landscape JSON on each call in the same way as the portrait list.
	 */
	public static MainAdsManualModel getLandscapeAdsList(Context mContext){
		String jsonString;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		jsonString = pre.getString(LANDSCAPE_ADS_LIST, "");
		return Utils.getAdsList(jsonString);
	}

	/**
	 * Defaults to 0, and callers must keep it within the current ads list size.
	 */
	public static int getNextPortraitAdsIndex(Context mContext){
		int index;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		index = pre.getInt(PORTRAIT_ADS_INDEX, 0);
		return index;
	}
	
	/**
	 * Stores the index as given; it is not wrapped or clamped here.
	 */
	public static void setNextPortraitAdsIndex(Context mContext, int index){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putInt(PORTRAIT_ADS_INDEX, index);
		editor.commit();
	}
	
	public static int getNextLandscapeAdsIndex(Context mContext){
		int index;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		index = pre.getInt(LANDSCAPE_ADS_INDEX, 0);
		return index;
	}
	
	/**
	 * Stores the landscape index independently of the portrait one.
	 */
	public static void setNextLandscapeAdsIndex(Context mContext, int index){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putInt(LANDSCAPE_ADS_INDEX, index);
		editor.commit();
	}
	
	/**
	 * Returns 0 until setScreenWidth has been called.
	 */
	public static int getScreenWidth(Context mContext){
		int screen_width;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		screen_width = pre.getInt(SCREEN_WIDTH, 0);
		return screen_width;
	}
	
	public static void setScreenWidth(Context mContext, int screen_width){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putInt(SCREEN_WIDTH, screen_width);
		editor.commit();
	}
	
	/**
	 * Returns 0 until setScreenHeight has been called.
	 */
	public static int getScreenHeight(Context mContext){
		int screen_height;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		screen_height = pre.getInt(SCREEN_HEIGHT, 0);
		return screen_height;
	}
	
	public static void setScreenHeight(Context mContext, int screen_height){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putInt(SCREEN_HEIGHT, screen_height);
		editor.commit();
	}
	
	/**
	 * Unlike showAllowLocation, this flag defaults to true when never written.
	 */
	public static boolean isHomeScreen(Context mContext){
		boolean isHomeScreen;
		SharedPreferences pre = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		isHomeScreen = pre.getBoolean(IS_HOME_SCREEN, true);
		return isHomeScreen;
	}
	
	/**
	 * commit writes the flag before returning.
	 */
	public static void setIsHomeScreen(Context mContext, boolean isHomeScreen){
		SharedPreferences ref = mContext.getSharedPreferences(STAR_MOTORS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ref.edit();
		editor.putBoolean(IS_HOME_SCREEN, isHomeScreen);
		editor.commit();
	}
}
