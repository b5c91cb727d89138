/*
 * Background service that polls the device location on a fixed-rate Timer and posts a delayed
 * store notification when the user is within a store's radius. onStartCommand reads the period in
 * seconds from the intent and restarts the timer. Each tick reports the position through
 * Utils.updateUserLocation, loads the saved store list and picks the nearest store. The store id
 * saved in AppSharedPreferences limits notifications to one per stay near a store. That id is
 * cleared once the nearest store is out of range, and tapping the notification opens
 * SplashActivity with the store attached.
 */
package com.ixdeno.StarMotors.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixdeno.StarMotors.R;
import com.ixdeno.StarMotors.SplashActivity;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.model.MainLocationModel;
import com.ixdeno.StarMotors.utils.AppConstants;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.LocationDetector;
import com.ixdeno.StarMotors.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingLocationService extends Service {
	/**
	 * Intent extra key for the polling period in seconds; it has the same text as
	 * AppSharedPreferences.TIME_GET_LOCATION but is a separate constant.
	 */
	public static String TIME_GET_LOCATION = "time_get_location";
	Context context;
	private Timer timer = null;
	LocationDetector locationDetector = null;
	/**
	 * Built during construction on the main thread, so delayed notifications run there and not on
	 * the Timer's background thread.
	 */
	Handler handler = new Handler();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// check intent != null
		if (intent!=null){
			if (intent.hasExtra(TIME_GET_LOCATION)){
				long timeRepeat = intent.getLongExtra(TIME_GET_LOCATION, 0);
				// The extra must be a positive number of seconds, since scheduleAtFixedRate throws
				// IllegalArgumentException for a period of 0 or less. A start without the extra
				// leaves any running timer untouched.
				startService(timeRepeat);
			}
		}
		// If the system restarts the service with a null intent, the check above skips it and no
		// timer is scheduled.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}
	
	private void startService(long timeRepeat){
		if (timer !=null){
			timer.cancel();
		}
		// a cancelled timer cannot be reused, so always create a new one
		timer = new Timer();
		
		// Ticks read this field, so each restart gives them a fresh detector bound to the service
		// context.
		locationDetector = new LocationDetector(context);
		// A delay of 0 runs the first tick at once. timeRepeat 60 gives a period of 60000 ms, and
		// fixed-rate scheduling lets late ticks catch up.
		timer.scheduleAtFixedRate(new mainTask(), 0, timeRepeat*1000);
	}
	
	/**
	 * Runs on the Timer's own thread, so any UI work must go through handler.
	 */
	private class mainTask extends TimerTask{

		@Override
		public void run() {
			// get location
			locationDetector.getLocation();
			// Without a fix the tick does nothing, leaving the saved store id unchanged.
			if (locationDetector.canGetLocation()){
				double latitude = locationDetector.getLatitude();
				double longitude = locationDetector.getLongitude();
				Utils.updateUserLocation(latitude, longitude);
				
				float min_distance = 0;
				int index = 0;
				
				// The list is re-read and parsed from preferences on every tick, so stores saved
				// later are picked up without restarting.
				MainLocationModel main_model = AppSharedPreferences.getLocationList(context);
				// find the nearest store
				for (int i =0;i<main_model.getList_location().size();i++){
					LocationModel locationModel = main_model.getList_location().get(i);
					// The first store seeds the minimum, and later stores replace it only when
					// strictly closer, so ties keep the earlier index. With distances 120, 80 and
					// 95, the result is index 1 with minimum 80.
					if (i == 0){
						index = 0;
						min_distance = Utils.getDistance(latitude, longitude, locationModel);
					} else {
						float distance = Utils.getDistance(latitude, longitude, locationModel);
						if (distance < min_distance){
							min_distance = distance;
							index = i;
						}
					}
				}
				
				// With no stores the loop never ran and index 0 would be out of range, so the tick
				// stops here, after the location has already been reported.
				if (main_model.getList_location().isEmpty()){
					return;
				}
				
				final LocationModel min_store = main_model.getList_location().get(index);
				// The radius is compared in whatever units Utils.getDistance returns. A radius of
				// 100 with a nearest distance of 80 counts as inside.
				if (min_store.getRadius() >= min_distance){
					String current_push_store_id = AppSharedPreferences.getCurrentPushStoreId(context);
					// If this store was already notified, nothing is queued again while the user
					// stays inside its radius.
					if (!current_push_store_id.equals(min_store.getId())){
						// check show push store notification
						if (min_store.getShowPush().toLowerCase().equals("yes")){
							// push store notification
							AppSharedPreferences.setCurrentPushStoreId(context, min_store.getId());
							// The id is saved before posting, so ticks during the delay see it and
							// queue no duplicate. The notification still fires after the delay
							// even if the user has moved away.
							Runnable runnable = new Runnable() {
								
								@Override
								public void run() {
									pushNotification(min_store);
								}
							};
							// getTime is read as seconds; the 1000L factor keeps the product a
							// long, so 30 becomes 30000 ms.
							handler.postDelayed(runnable, min_store.getTime() * 1000L);
						}
					}
				} else {
					// clear current store
					AppSharedPreferences.setCurrentPushStoreId(context, "");
				}
			}
		}
		
	}
	
	public void pushNotification(LocationModel store_model){
		Intent notifyIntent = new Intent(context, SplashActivity.class);
		// SplashActivity can read the store back from this extra under the PUSH_LOCATION_DATA key.
		notifyIntent.putExtra(AppConstants.PUSH_LOCATION_DATA, store_model);
		// NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
		// replaces any existing task for the app.
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// CANCEL_CURRENT drops an earlier pending intent with request code 0, so the tap always
		// carries this store's extra.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// The later setDefaults call overrides the earlier DEFAULT_ALL, leaving only lights and
		// sound as defaults.
		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(store_model.getTitle()).setContentText(store_model.getMessage())
				.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND).setContentIntent(contentIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 means a newer store notification replaces any earlier one still showing.
		manager.notify(1, notification);
	}
}
