/*
 * Serializable holder for a list of AdsManualModel entries, empty by default; AppSharedPreferences
 * builds it from saved ads JSON through Utils.getAdsList.
 */
package com.ixdeno.StarMotors.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainAdsManualModel implements Serializable{
	List<AdsManualModel> list_data = new ArrayList<AdsManualModel>();

	public List<AdsManualModel> getList_data() {
		return list_data;
	}

	public void setList_data(List<AdsManualModel> list_data) {
		this.list_data = list_data;
	}
}
