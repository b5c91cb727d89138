package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner (an ad service that can't be had here): shows its ad
 * unit id as text once an ad is loaded.
 */
public class AdView extends TextView {
	private String adUnitId;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * Fetches nothing, unlike the library.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad " + adUnitId);
		Log.i("Ads", "banner loaded: " + adUnitId);
	}
}
