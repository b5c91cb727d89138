/*
 * Single callback that implementers use to begin showing manual ads when asked.
 */
package com.ixdeno.StarMotors.utils;

public interface StartManualAdsListener {
	public void startAds();
}
