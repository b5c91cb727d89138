/*
 * Gathers static helpers the app's screens and services share: converting between dp and pixels,
 * sending a notification item to in-app receivers by local broadcast, showing a styled two-button
 * alert, and checking connectivity. Location and ad lists are turned to and from JSON with Gson,
 * ad arrays are also read field by field with org.json, and an ad's end date is compared with
 * today. The service helpers start, stop and detect TrackingLocationService, and starting it also
 * saves its interval in AppSharedPreferences. The class has no fields, so no call depends on an
 * earlier one.
 */
package com.ixdeno.StarMotors.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.parse.ParseInstallation;
import com.ixdeno.StarMotors.NotificationItem;
import com.ixdeno.StarMotors.R;
import com.ixdeno.StarMotors.model.AdsManualModel;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.model.MainAdsManualModel;
import com.ixdeno.StarMotors.model.MainLocationModel;
import com.ixdeno.StarMotors.service.TrackingLocationService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	

	public static int dpToPx(int dp, Context context) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // The factor is densityDpi over the 160 dpi baseline, so 20 dp at 480 dpi gives 20 * 3 =
	    // 60 px; the float cast keeps 240 dpi at 1.5 rather than letting integer division make it
	    // 1.
	    int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));        
	    return px;
	}

	public static int pxToDp(int px, Context context) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // This is the inverse of dpToPx, but both round, so a round trip can drift: 3 px at 480
	    // dpi gives 1 dp, which maps back to 3 px, while 4 px also gives 1 dp.
	    int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));        
	    return dp;
	}
	
	public static void sendNotificationToActivity(Context mContext, NotificationItem item){
		// Receivers must register for this exact action string and read the item back under the
		// extra key used in sendNotificationBroadcast.
		Intent intent = new Intent("com.TTI.obj.pushnotification");
		sendNotificationBroadcast(mContext, intent, item);
		 
	}

	private static void sendNotificationBroadcast(Context mContext,
			Intent inIntent, NotificationItem item) {
		inIntent.putExtra("com.TTI.obj.objectnoti", item);
		// A local broadcast reaches only receivers registered in this app's own process, never
		// other apps.
		LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(mContext);
		bManager.sendBroadcast(inIntent);
	}
	
	public static boolean isTablet(Context context) {
	    // The size bits are compared with >=, so both large and xlarge screen layouts count as
	    // tablets.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static void showAlert(final Context context, String title, String message,
			int positive_text, int negative_text,
			final AlertPopupListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive_text, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener must not be null; each button calls its own callback, and the
				// dialog closes after either click.
				listener.positiveButtonClick();
			}
		}).setNegativeButton(negative_text, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.negativeButtonClick();

			}
		});
		// Cancelable means back or an outside tap closes the dialog without calling either
		// listener method.
		builder.setCancelable(true);
		AlertDialog dialog = builder.show();
		
		// put the message in the middle of the popup
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		messageText.setPadding(Utils.dpToPx(20, context), Utils.dpToPx(2, context), 
				Utils.dpToPx(20, context), Utils.dpToPx(15, context));
		
		// Title and divider are found through platform resource ids by name; if either lookup
		// fails, the null view's exception is caught here and the dialog stays up with whatever
		// styling was already applied.
		try{
			Resources resources = dialog.getContext().getResources();
		      int color = resources.getColor(R.color.color_black);
		      int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
		      TextView alertTitle = ( TextView ) dialog.getWindow().getDecorView().findViewById(alertTitleId);
		      alertTitle.setTextColor(color);
		      alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		      alertTitle.setGravity(Gravity.CENTER);
		      alertTitle.setTypeface(null, Typeface.BOLD);
		   // get the id of the divider on the dialog
		   	int dividerId=resources.getIdentifier("titleDivider","id", "android");
		   	
		   	// set the color of the divider and hide it
		   	View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		   	divider.setBackgroundColor(resources.getColor(R.color.color_white));
		   	divider.setVisibility(View.GONE);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		      
	}
	
	public static String getStringFromLocationList(MainLocationModel model){
		Gson gson = new Gson();
		String json = gson.toJson(model);
		return json;
	}
	
	/**
	 * An empty string returns a new empty model without calling Gson; the string must not be null,
	 * since equals is called on it.
	 */
	public static MainLocationModel getLocationList(String string_json){
		MainLocationModel model = new MainLocationModel();
		if(string_json.equals("")){
			return model;
		}else{		
			Gson gson = new Gson();
			model = gson.fromJson(string_json, MainLocationModel.class);			
		}
		return model;
		
	}
	
	public static float getDistance(double lat, double longi, LocationModel current_store){
		Location current_location = new Location("");
		current_location.setLatitude(lat);
		current_location.setLongitude(longi);
		
		Location location = new Location("");
		location.setLatitude(current_store.getLatitude());
		location.setLongitude(current_store.getLongitude());
		// The result is the distance in metres between the given point and the store's
		// coordinates.
		return location.distanceTo(current_location);
	}
	
	public static final boolean isTrackingLocationServiceRunning(Context context) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Passing Integer.MAX_VALUE asks for every running service, and a match is made on the
	    // full class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (TrackingLocationService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public static final void startTrackingLocationService(Context context, long time) {
		Intent intent = new Intent(context, TrackingLocationService.class);
		intent.putExtra(TrackingLocationService.TIME_GET_LOCATION, time);
		context.startService(intent);
		// The interval is stored as well as passed in the intent, so it can be read back later
		// from AppSharedPreferences.
		AppSharedPreferences.setTimeGetLocation(context, time);
	}
	
	public static final void stopTrackingLocationService(Context context) {
		Intent intent = new Intent(context, TrackingLocationService.class);
		context.stopService(intent);
	}
	
	public static final void updateUserLocation(double lat, double lng){
		ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
		currentInstallation.put("latitude", lat);
		currentInstallation.put("longitude", lng);
		// The save runs asynchronously and this method returns at once, without waiting for or
		// reporting its result.
		currentInstallation.saveInBackground();
	}
	
	public static String getStringFromAdsList(MainAdsManualModel model){
		Gson gson = new Gson();
		String json = gson.toJson(model);
		return json;
	}
	
	public static MainAdsManualModel getAdsList(String string_json){
		MainAdsManualModel main_model = new MainAdsManualModel();
		// An empty string or malformed JSON returns a model whose list was never set.
		if(!string_json.equals("")){
			try {
				
				// the json is an array of ads objects
				JSONArray jGroups = new JSONArray(string_json);
 
				if (jGroups != null) {
					List<AdsManualModel> list_data = new ArrayList<AdsManualModel>();
					// Loop through the ads
					for (int pIndex = 0; pIndex < jGroups.length(); pIndex++) {
						JSONObject jObject = jGroups.getJSONObject(pIndex);
						// Extract the fields of each ad
						AdsManualModel model = getAdsModel(jObject);
						list_data.add(model);
					}
					main_model.setList_data(list_data);
				}
 
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}
		return main_model;
		
	}
	
	
	public static AdsManualModel getAdsModel(JSONObject obj){
		AdsManualModel model = new AdsManualModel();
		// A missing key leaves the field at the model's default, while a JSON null becomes an
		// empty string; optString turns numbers and booleans into text.
		if(obj.has("image")){
			String image = obj.isNull("image")? "" : obj.optString("image");
			model.setImage(image);
		}
		if(obj.has("video")){
			String video = obj.isNull("video")? "" : obj.optString("video");
			model.setVideo(video);
		}
		if(obj.has("link")){
			String link = obj.isNull("link")? "" : obj.optString("link");
			model.setLink(link);
		}
		if(obj.has("endDate")){
			String endate = obj.isNull("endDate")? "" : obj.optString("endDate");
			model.setEndDate(endate);
		}
		
		return model;
	}
	
	public static Date convertStringToDate(String sDate){
		// The text must be day-month-year joined by dashes; an unparseable string makes this
		// method return null.
		SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = formatDate.parse(sDate);
        } catch (ParseException e) {
               
        }
		return date;
	}
	
	/**
	 * Only calendar year and day of year are compared, so the time of day is ignored, and an ad
	 * counts as over on its end day itself: end day 40 with today 40 gives true, end day 41 gives
	 * false. endDate must not be null.
	 */
	public static boolean isOverEndDate(Date endDate){
		boolean isOver = true;
		Date currentDate = new Date();
		Calendar calCurrent = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		calCurrent.setTime(currentDate);
		calEnd.setTime(endDate);
		// A past year is always over, and a later year is never over, whatever the day.
		if(calEnd.get(Calendar.YEAR) < calCurrent.get(Calendar.YEAR)){
			isOver = true;
		}else{
			if(calEnd.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR)){
				if(calEnd.get(Calendar.DAY_OF_YEAR) <= calCurrent.get(Calendar.DAY_OF_YEAR)){
					isOver = true;
				}else{
					isOver = false;
				}
			}else{
				isOver = false;
			}
		}
		return isOver;
	}
	
	public static void showToastShort(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastLong(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	public static boolean isOnline(Context inActivity){
		ConnectivityManager conMgr = (ConnectivityManager) inActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// The offline branch shows a toast itself, so callers only need to check the boolean.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable() ) {

		    return true;
		}else{
			showToastShort(inActivity, inActivity.getString(R.string.please_connect_to_the_internet));
			return false;
		}
		
	}
}
