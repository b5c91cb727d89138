/*
 * On any broadcast it receives, checks Utils.isOnline and shows a short toast asking the user to
 * connect when offline; when online it does nothing.
 */
package com.ixdeno.StarMotors.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdeno.StarMotors.R;
import com.ixdeno.StarMotors.utils.Utils;

public class NetworkStateReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Utils.isOnline(context))
			Utils.showToastShort(context, context.getString(R.string.please_connect_to_the_internet));
	}
}
