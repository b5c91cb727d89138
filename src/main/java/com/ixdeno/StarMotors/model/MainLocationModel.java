/*
 * Holds the store LocationModel list, empty by default, which AppSharedPreferences saves as JSON
 * and TrackingLocationService scans for the nearest store.
 */
package com.ixdeno.StarMotors.model;

import java.util.ArrayList;
import java.util.List;

public class MainLocationModel {
	List<LocationModel> list_location = new ArrayList<LocationModel>();

	public List<LocationModel> getList_location() {
		return list_location;
	}

	public void setList_location(List<LocationModel> list_location) {
		this.list_location = list_location;
	}

}
