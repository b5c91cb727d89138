/*
 * Sets up the Parse client and the image loader once, when the process starts and before any
 * screen runs, and builds the analytics trackers that screens ask for.
 */
package com.ixdeno.StarMotors;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.ixdeno.StarMotors.utils.AppConstants;

/**
 * Initializes Parse and the image loader once for the process, and hands out analytics trackers.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(AppConstants.PARSE_APP_ID)
				.clientKey(AppConstants.PARSE_CLIENT_KEY)
				.server(AppConstants.PARSE_SERVER_URL)
				.build());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Asks GoogleAnalytics for a tracker of the given property id on each call; the screens pass
	 * the id saved in AppSharedPreferences and send their screen views and events through it.
	 */
	public Tracker getGATracker(String ga_id) {
		return GoogleAnalytics.getInstance(this).newTracker(ga_id);
	}
}
