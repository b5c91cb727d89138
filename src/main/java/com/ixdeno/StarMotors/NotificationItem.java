/*
 * Carries one push message's alert, force flag, link and type from the push JSON to the screens,
 * and can travel inside an Intent because it is Parcelable.
 */
package com.ixdeno.StarMotors;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A push message read from the Parse push JSON; isForce and type are never null, since callers
 * lowercase them.
 */
public class NotificationItem implements Parcelable {
	private String alert, isForce, link, type;

	public NotificationItem(JSONObject json) {
		// The two-argument optString leaves alert and link null when the key is absent; isForce
		// and type use the one-argument form, which gives "" for a missing key.
		alert = json.optString("alert", null);
		isForce = json.optString("isForce");
		link = json.optString("link", null);
		type = json.optString("type");
	}

	/**
	 * Reads the four strings in exactly the order writeToParcel writes them; changing the order on
	 * one side only would swap fields after a round trip.
	 */
	private NotificationItem(Parcel in) {
		alert = in.readString();
		isForce = in.readString();
		link = in.readString();
		type = in.readString();
	}

	public String getAlert() {
		return alert;
	}

	public String getIsForce() {
		return isForce;
	}

	public String getLink() {
		return link;
	}

	public String getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alert);
		dest.writeString(isForce);
		dest.writeString(link);
		dest.writeString(type);
	}

	/**
	 * Android rebuilds the item through this public static CREATOR when it reads the item back out
	 * of an Intent or Bundle.
	 */
	public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
		@Override
		public NotificationItem createFromParcel(Parcel in) {
			return new NotificationItem(in);
		}

		@Override
		public NotificationItem[] newArray(int size) {
			return new NotificationItem[size];
		}
	};
}
