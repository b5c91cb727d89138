package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): the ad's callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
