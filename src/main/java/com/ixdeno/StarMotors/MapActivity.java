package com.ixdeno.StarMotors;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.utils.AppConstants;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;

import java.util.List;

/**
 * Map of the stores saved by the menu: a red or green pin for each, the camera on the pushed store
 * (extra "push_location_data") or else on the first one.
 */
public class MapActivity extends FragmentActivity {
	GoogleMap map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Leaving this screen by any way returns OK, so the caller reopens the menu.
		setResult(RESULT_OK);

		// The map fragment is declared in activity_map, so it can be looked up only after
		// setContentView.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		List<LocationModel> list_location = AppSharedPreferences.getLocationList(this).getList_location();
		for (LocationModel model : list_location) {
			// The constant's equals is used, so a null color gives no error. Any value other than
			// the red constant, null included, gets a green pin.
			float hue = AppConstants.COLOR_RED.equals(model.getColor()) ? BitmapDescriptorFactory.HUE_RED : BitmapDescriptorFactory.HUE_GREEN;
			map.addMarker(new MarkerOptions().position(new LatLng(model.getLatitude(), model.getLongitude()))
					.title(model.getTitle()).snippet(model.getMessage()).icon(BitmapDescriptorFactory.defaultMarker(hue)));
		}

		// A pushed store takes precedence over the list. With no extra and no saved stores, the
		// camera stays where the map starts.
		LocationModel center = (LocationModel) getIntent().getSerializableExtra(AppConstants.PUSH_LOCATION_DATA);
		if (center == null && !list_location.isEmpty()) {
			center = list_location.get(0);
		}
		if (center != null) {
			// Zoom 14 is fixed whatever the store's radius.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), 14));
		}

		// A fresh tracker is built per screen for the GA id kept in preferences.
		Tracker tracker = ((MyApplication) getApplication()).getGATracker(AppSharedPreferences.getGA_ID(this));
		tracker.setScreenName(AppConstants.GA_MAPS);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
