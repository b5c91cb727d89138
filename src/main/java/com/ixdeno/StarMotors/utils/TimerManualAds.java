package com.ixdeno.StarMotors.utils;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

public class TimerManualAds {
	public static Handler handler;
	public static int time = 0;
	public static Runnable r = null;
	public static boolean time_stop = false;
	public static boolean isRunning = false;
	// the ad and the listener of the latest call, which the runnable reaches
	public static InterstitialAd interstitialAd = null;
	public static StartManualAdsListener adsListener = null;

	public static void timerTick(final InterstitialAd mInterstitialAd,
			final String time_interstitial) {
		// Seconds are turned into milliseconds, so "5" gives a delay of 5000. A non-numeric string
		// throws NumberFormatException, and zero or a negative count schedules nothing.
		time = Integer.parseInt(time_interstitial) * 1000;
		interstitialAd = mInterstitialAd;

		if (time > 0) {
			// Only the first call builds and posts a runnable; later calls change "time" and hand
			// on their ad or listener, so a new screen's one is used.
			if (handler == null) {

				handler = new Handler();
				r = new Runnable() {
					public void run() {
						isRunning = false;
						if (interstitialAd.isLoaded()) {
							// When stopTimer has been called the run is spent without showing;
							// startTimer posts the same runnable again.
							if (time_stop == false) {
								interstitialAd.show();
							}
						}
					}
				};
				handler.postDelayed(r, time);
				isRunning = true;
			}

		}
	}

	public static void timerTickForAdsManually(final String time_interstitial,
			final StartManualAdsListener listener) {
		time = Integer.parseInt(time_interstitial) * 1000;
		adsListener = listener;
		if (time > 0) {
			if (handler == null) {

				handler = new Handler();
				r = new Runnable() {
					public void run() {
						Log.i("url", "timer run");
						Log.i("url", "timer run, time stop" + time_stop);
						isRunning = false;
						if (time_stop == false) {
							adsListener.startAds();
						}
					}
				};
				handler.postDelayed(r, time);
				isRunning = true;
			}

		}
	}

	public static void stopTimer() {
		time_stop = true;
		Log.i("url", "stop timer");
	}

	public static void startTimer() {
		time_stop = false;
		// Reposting while a post is pending would queue the runnable twice, so isRunning is
		// checked first.
		if (isRunning == false) {
			if (handler != null && r != null) {
				Log.i("url", "start timer");
				handler.postDelayed(r, time);
				isRunning = true;
			}
		} else {
			Log.i("url", "running");
		}
	}

}
