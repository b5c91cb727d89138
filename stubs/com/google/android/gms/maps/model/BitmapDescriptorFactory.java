package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (a renderer that can't be had here): the default pin in a given hue.
 */
public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;
	public static final float HUE_GREEN = 120.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
