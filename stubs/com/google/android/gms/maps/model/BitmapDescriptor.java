package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (a renderer that can't be had here): a marker's icon, kept as its hue.
 */
public class BitmapDescriptor {
	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	public float getHue() {
		return hue;
	}
}
