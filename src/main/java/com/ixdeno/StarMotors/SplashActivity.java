package com.ixdeno.StarMotors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: shows the splash image and opens the home screen, handing on this intent's extras
 * (a push-location store or a notification item).
 */
public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		Intent intent = new Intent(this, HomeActivity.class);
		// getExtras is null when the intent carries none. putExtras copies every key, so push
		// extras reach the home screen.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finished so Back from the home screen does not return here.
		finish();
	}
}
