/*
 * Plain holder for one store's data: texts, coordinates, radius, display flags, colours and a
 * delay. It is saved in the stored location list and passed whole as the "push_location_data"
 * extra, so every field must stay serializable. Screens read it through the getters, and the map
 * picks each pin's colour from it.
 */
package com.ixdeno.StarMotors.model;

import java.io.Serializable;

/**
 * A store from the "Location" Parse class; radius is in metres and time, the notification delay,
 * in seconds.
 */
public class LocationModel implements Serializable{
	/**
	 * The show flags are strings such as "yes" and "no" rather than booleans. MapActivity compares
	 * color with AppConstants.COLOR_RED: a match gives a red pin, and any other value, null
	 * included, gives a green one. All fields here are Strings or primitives, so default Java
	 * serialization covers the class; a field of a non-serializable type would break passing it in
	 * an Intent.
	 */
	String id, title, message, link, showMaps, showPush, showAlert, pinColor, color;
	/**
	 * Latitude and longitude are degrees handed straight to LatLng; like radius, they stay 0 until
	 * a setter runs.
	 */
	double latitude, longitude, radius;
	long time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public double getRadius() {
		return radius;
	}
	public void setRadius(double radius) {
		this.radius = radius;
	}
	public String getShowMaps() {
		return showMaps;
	}
	public void setShowMaps(String showMaps) {
		this.showMaps = showMaps;
	}
	public String getShowPush() {
		return showPush;
	}
	public void setShowPush(String showPush) {
		this.showPush = showPush;
	}
	public String getShowAlert() {
		return showAlert;
	}
	public void setShowAlert(String showAlert) {
		this.showAlert = showAlert;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getPinColor() {
		return pinColor;
	}
	public void setPinColor(String pinColor) {
		this.pinColor = pinColor;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
