package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): an ad request.
 */
public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Ignores deviceId, unlike the library.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
