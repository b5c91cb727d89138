package com.ixdeno.StarMotors.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.ixdeno.StarMotors.R;

/**
 * Reads the last known location of the enabled GPS and network providers; it needs no looper, so
 * the tracking service's timer thread can call it too.
 */
public class LocationDetector {
	Context mContext;
	LocationManager locationManager;
	Location location = null;

	public LocationDetector(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLocation() {
		// Reset on each call, so canGetLocation and the getters report only this reading.
		location = null;
		try {
			// GPS is more precise, so it is read first; the network provider fills in when GPS has
			// no fix.
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			for (String provider : providers) {
				// Once GPS gives a location the network provider is not asked. A disabled provider
				// is skipped, not queried.
				if (location == null && locationManager.isProviderEnabled(provider)) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			// Without location permission the read throws. The location is then null, which
			// callers see as no location.
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * False until getLocation has found a reading.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Returns 0 when there is no reading, and 0,0 is a real point, so check canGetLocation
		// first.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Offers the location settings when no location could be read.
	 */
	public void showSettingsAlert() {
		Utils.showAlert(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.please_turn_on_your_location),
				android.R.string.ok, android.R.string.cancel, new AlertPopupListener() {

			@Override
			public void positiveButtonClick() {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}

			@Override
			public void negativeButtonClick() {
			}
		});
	}
}
