/*
 * Receives Parse push broadcasts, parses the JSON payload carried in the "com.parse.Data" extra
 * into a NotificationItem, and routes it. When BaseActivity.isShowing is set, the item goes to the
 * visible activity through Utils; otherwise a system notification is posted. Tapping that
 * notification starts NotificationActivity in a fresh task with the item parcelled in its extras.
 */
package com.ixdeno.StarMotors;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.ixdeno.StarMotors.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends ParsePushBroadcastReceiver {

	/**
	 * Every notification from this receiver uses this one id, so a new push replaces the one still
	 * in the tray instead of stacking.
	 */
	private final int NOTIFICATION_ID = 115;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		try {
			// A malformed payload throws JSONException, which is logged below, and the push is
			// then dropped without a notification.
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
			parsePushJson(context, json);
		} catch (JSONException e) {
			Log.e("GcmIntentService", "Push message json exception: " + e.getMessage());
		}
	}

	private void parsePushJson(Context context, JSONObject json) {
		NotificationItem items=new NotificationItem(json);
		
		if(items != null){
			// Shared static flag from BaseActivity that decides between delivering in-app and
			// posting a tray notification.
			if(BaseActivity.isShowing){
				// send to activity
				Utils.sendNotificationToActivity(context,items);
			}else{
				showNotificationMessage(context, items);
			}
		}
	}

	public void showNotificationMessage(Context mContext, NotificationItem items) {
		// TextUtils.isEmpty is true for both null and "", so pushes without alert text are
		// silently ignored.
		if (!TextUtils.isEmpty(items.getAlert())) {

			Intent intent = new Intent(mContext, NotificationActivity.class);
			Bundle mBundle=new Bundle();
			// HomeActivity reads an item under this same key.
			mBundle.putParcelable("BUNDLE_SEND_ITEM_NOTI",items); 
			intent.putExtras(mBundle);

	        intent.setAction(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // NEW_TASK is needed because a receiver context has no activity task; CLEAR_TASK drops
	        // whatever task already exists, so the tap opens NotificationActivity fresh.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

	        // Request code 0 is reused for every push; FLAG_CANCEL_CURRENT cancels the earlier
	        // PendingIntent so the new extras are the ones delivered.
	        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

	        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

	        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher).setContentTitle(mContext.getResources().getString(R.string.app_name))
	                .setContentText(items.getAlert()).setSound(defaultSoundUri).setContentIntent(resultPendingIntent);

	        NotificationManager mNotificationManager = (NotificationManager) mContext
	                .getSystemService(Context.NOTIFICATION_SERVICE);

	        Notification note = mBuilder.build();

	        note.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

	        mNotificationManager.notify(NOTIFICATION_ID, note);
		}
	}
}
