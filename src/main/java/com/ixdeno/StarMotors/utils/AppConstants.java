/*
 * String constants shared across the app: Parse backend settings, theme names, colour keys, GA
 * screen and event names, and intent extra keys used when starting from a store notification.
 */
package com.ixdeno.StarMotors.utils;

public class AppConstants {

  /**
   * The app id and client key go with PARSE_SERVER_URL to identify the app to the Parse backend.
   */
  public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
  public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
  // the Parse server; server/ runs one on this machine
  public static final String PARSE_SERVER_URL = "http://127.0.0.1:1337/parse/";

  public static final String THEME_STANDARD = "Standard";
  public static final String THEME_CIRCLES = "Circles";

  public static final String COLOR_RED = "color_red";
  public static final String COLOR_GREEN = "color_green";

  /**
   * Names reported for screens, distinct from the category, label and event triplets below.
   */
  public static final String GA_HOME = "Android_Home";
  public static final String GA_WEBVIEW = "Android_Webview";
  public static final String GA_MENU = "Android_Menu";
  public static final String GA_MAPS = "Android_Maps";

  /**
   * A start tap is reported as this category with GA_EVENT_START_LABEL and GA_EVENT_START_EVENT.
   */
  public static final String GA_EVENT_START_CATEGORY = "Android Home";
  public static final String GA_EVENT_START_LABEL = "Start";
  public static final String GA_EVENT_START_EVENT = "Android tap on Start";

  public static final String GA_EVENT_ADS_MANUAL = "Ads Manually";

  public static final String GA_EVENT_MENU_CATEGORY = "Android Menu";
  public static final String GA_EVENT_MENU_EVENT = "Android Select Menu";

  // push notification
  public static final String PUSH_LOCATION_DATA = "push_location_data";

  // start from notification
  public static final String BUNDLE_SEND_ITEM_NOTI = "BUNDLE_SEND_ITEM_NOTI";
}
