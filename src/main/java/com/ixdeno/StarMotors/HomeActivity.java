/*
 * Home screen that shows a full-screen background image and opens the sliding menu shortly after
 * creation. The image is picked by the inherited isPortrait flag: a link cached in
 * AppSharedPreferences or a bundled drawable is shown at once. A Parse "BackgroundImage" query
 * then fetches the row for this device class, stores its links and loads the matching one. The
 * screen also handles extras passed in its start intent: a notification item of type "link" opens
 * a dialog, and push location data opens a map-or-website alert. A one-time location prompt
 * appears when no location can be obtained, and Start opens WebViewActivity.
 */
package com.ixdeno.StarMotors;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.StarMotors.model.LocationModel;
import com.ixdeno.StarMotors.utils.AlertPopupListener;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.LocationDetector;
import com.ixdeno.StarMotors.utils.Utils;

import java.util.List;

public class HomeActivity extends BaseActivity {
	Context context;
	ImageLoader imageLoader;
	ImageView iv_home;
	/**
	 * Set by the loadImage(String) listener once a remote image finishes for that orientation;
	 * onConfigurationChanged checks these to skip the bundled fallback drawable.
	 */
	boolean isLoadedPortraitBackground=false;
	boolean isLoadedLandscapeBackground=false;
	
	/**
	 * Created only while the location prompt has not been shown yet.
	 */
	LocationDetector locationDetector=null;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		Utils.isOnline(context);

		AppSharedPreferences.setIsHomeScreen(context, true);
		
		getGATracker(AppSharedPreferences.getGA_ID(context));

		setContentView(R.layout.activity_home);
		
		iv_home = (ImageView) findViewById(R.id.ivContent);

		Intent intent = getIntent();
		if(intent!=null){
			if(intent.hasExtra("BUNDLE_SEND_ITEM_NOTI")){
				// Fills the inherited notificationItem that is checked further down in this
				// method.
				notificationItem = getIntent().getParcelableExtra("BUNDLE_SEND_ITEM_NOTI");
			}
			
			// Show alert push location store
			if(intent.hasExtra("push_location_data")){
				LocationModel locationModel = (LocationModel) intent.getSerializableExtra("push_location_data");
				showPushLocationStoreAlert(locationModel);
			}
		}

		getBackground();
		// The Runnable runs 200 ms later on this activity's main thread, after onCreate has set
		// the content view.
		final Handler mHandlerShowMenu = new Handler();
		mHandlerShowMenu.postDelayed(new Runnable() {

			@Override
			public void run() {
				getSlidingMenu().showMenu(true);
			}
		}, 200);

		// Only items whose type is "link", compared case-insensitively, open the dialog, and only
		// if the activity is not finishing.
		if (!isFinishing() && notificationItem!= null && "link".equals(notificationItem.getType().toLowerCase())) {
			showDialog(notificationItem);
		}
		
		// Once either alert button sets this preference, later launches skip the location check
		// entirely.
		if(!AppSharedPreferences.isShowAllowLocation(context)){
			locationDetector = new LocationDetector(context);
			
			checkLocation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		trackGA("Android_Home");
		
		// Paired with activityPause in onPause so the tracker sees each resume and pause of this
		// screen.
		ActiveActivitiesTracker.activityStarted(this);
		
		resetMenu();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ActiveActivitiesTracker.activityPause(this);
	}

	/**
	 * Handling onclick
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.lay_menu) {
			getSlidingMenu().showMenu();
		} else if (v.getId() == R.id.tvStart) {
			// only open the start page when online
			if (Utils.isOnline(context)) {
				
				getGATracker(AppSharedPreferences.getGA_ID(context));
				trackGAEvent("Android Home","Android tap on Start","Start");
				
				// startItem is inherited; its value is used as the URL to open.
				openWebView(startItem.getValue());
			}
		}
	}

	private void getBackground() {
		// The device class only selects which "device" row of the query is used, "tablet" or
		// "android".
		if (Utils.isTablet(context)) {
			getBackgroundImageForTablet();
		} else {
			getBackgroundImageForPhone();
		}
	}
	
	public void openWebView(String url) {
		Intent i = new Intent(this,WebViewActivity.class);
		
		i.putExtra("url",url);
		i.putExtra("banner_id",admob_banner_id);
		
		// The result returns to onActivityResult under the inherited REQUEST_WEB_CODE.
		startActivityForResult(i, REQUEST_WEB_CODE);
	}

	/**
	 * for phone.
	 */
	private void getBackgroundImageForPhone() {

		// Shows the cached or bundled image right away, so the screen is not blank while the query
		// runs in the background.
		loadDataDefault();

		ParseQuery<ParseObject> query = ParseQuery.getQuery("BackgroundImage");
		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				if (e == null) {
					// Only the first row whose device matches is used, because of the break; if no
					// row matches, the default image stays.
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);
						String device = object.getString("device");

						if (device.toLowerCase().equals("android")) {
							String landscape_link = object.getString("landscape");
							String portrait_link = object.getString("portrait");

							// Both links are cached so the next launch and orientation changes can
							// show this image before any query returns.
							AppSharedPreferences.setHomeLandscapeLink(context, landscape_link);
							AppSharedPreferences.setHomePortraitLink(context, portrait_link);

							Log.i("url", "landscape: " + landscape_link);
							Log.i("url", "partrait: " + portrait_link);

							// isPortrait is read when the callback fires, so a rotation during the
							// query picks the link for the new orientation.
							if (isPortrait) {								
								loadImage(portrait_link);
							} else {
								loadImage(landscape_link);
							}
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * for tablet.
	 */
	private void getBackgroundImageForTablet() {

		loadDataDefault();

		ParseQuery<ParseObject> query = ParseQuery.getQuery("BackgroundImage");
		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				if (e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);
						String device = object.getString("device");
						
						if (device.toLowerCase().equals("tablet")) {
							String landscape_link = object.getString("landscape");
							String portrait_link = object.getString("portrait");

							AppSharedPreferences.setHomeLandscapeLink(context, landscape_link);
							AppSharedPreferences.setHomePortraitLink(context, portrait_link);
							
							if (isPortrait) {
								loadImage(portrait_link);
							} else {
								loadImage(landscape_link);
							}
							break;
						}
					}
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The menu offset is the screen side that is currently horizontal minus 250dp, whichever
		// field holds it. Example: screen_width 1080 and screen_height 1920 px at density 3 gives
		// 250dp = 750 px; landscape takes the else branch, 1920 - 750 = 1170; portrait uses 1080 -
		// 750 = 330.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			if (screen_height <= screen_width){
				
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, this));			
			}
			else
				sm.setBehindOffset(screen_height -Utils.dpToPx(250, this));
			// The bundled drawable is shown only until a remote landscape image has loaded; a
			// cached link then replaces it, and getBackground reloads and re-queries.
			if(!isLoadedLandscapeBackground){
				loadImage(R.drawable.home_landscape);
			}
			if(!AppSharedPreferences.getHomeLandscapeLink(context).equals("")){
				loadImage(AppSharedPreferences.getHomeLandscapeLink(context));
			}
			getBackground();
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			if (screen_height <= screen_width){
				
				sm.setBehindOffset(screen_height - Utils.dpToPx(250, this));
			}
			else{
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, this));
			}
			if(!isLoadedPortraitBackground){
				loadImage(R.drawable.home_portrait);
			}
			if(!AppSharedPreferences.getHomePortraitLink(context).equals("")){
				loadImage(AppSharedPreferences.getHomePortraitLink(context));
			}
			getBackground();
		}
		
		
	}
	
	private void loadImage(String link) {
		
		// Clears the previous image so the old orientation's picture is not left showing while the
		// new one loads.
		iv_home.setImageResource(0);
		imageLoader.displayImage(link, iv_home, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The flag matches the orientation at completion time, not at request time.
				if(isPortrait){
					isLoadedPortraitBackground=true;
				}else{
					isLoadedLandscapeBackground=true;
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	public void loadImage(int resId) {
		imageLoader.displayImage("drawable://" + resId, iv_home);
	}

	private void loadDataDefault() {

		// An empty string in preferences means no remote link has been cached yet, so the bundled
		// drawable is used.
		if (isPortrait) {
			if (!AppSharedPreferences.getHomePortraitLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomePortraitLink(context));
			} else {
				loadImage(R.drawable.home_portrait);
			}
		} else {
			if (!AppSharedPreferences.getHomeLandscapeLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomeLandscapeLink(context));
			} else {
				loadImage(R.drawable.home_landscape);
			}
		}
	}
	
	/**
	 * Show alert for GPS (Location)
	 */
	private void showAllowLocationAlert(){
		String title = context.getString(R.string.allow_app_to_access_your_location);
		String message = context.getString(R.string.this_app_will_tracking_your_location);
		int positive_message=R.string.allow;
		int negative_message=R.string.dont_allow;
		
		Utils.showAlert(context, title, message, positive_message, negative_message, new AlertPopupListener() {

			@Override
			public void positiveButtonClick() {
				// Both buttons mark the prompt as shown, so it appears at most once; Allow also
				// opens the system location settings.
				AppSharedPreferences.setShowAllowLocation(context,true);
				
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
			
			@Override
			public void negativeButtonClick() {
				AppSharedPreferences.setShowAllowLocation(context,true);
			}
		});
	}
	/*
	 * Check location enable in 1st time launching
	 */
	private void checkLocation(){
		// getLocation runs before canGetLocation, so the check reflects the detector's attempt
		// rather than its initial state.
		locationDetector.getLocation();
		if(!locationDetector.canGetLocation()){
			showAllowLocationAlert();
		}
	}
	
	/**Show Alert for location store
	 */
	private void showPushLocationStoreAlert(final LocationModel model){
		// Anything other than "yes", in any letter case, shows no alert at all.
		if(model.getShowAlert().toLowerCase().equals("yes")){
			
			// With maps enabled the buttons are map and website; otherwise they are website and
			// close.
			if(model.getShowMaps().toLowerCase().equals("yes")){
				int positive_text=R.string.open_map;
				int negative_text = R.string.open_website;
				
				Utils.showAlert(context,model.getTitle(), model.getMessage(), positive_text, negative_text, new AlertPopupListener() {
					
					@Override
					public void positiveButtonClick() {
						// Open Map
						Intent intent = new Intent(HomeActivity.this,MapActivity.class);
						// The model is forwarded under the same key it arrived with; the map
						// result comes back under REQUEST_MAP_CODE.
						intent.putExtra("push_location_data", model);
						startActivityForResult(intent, REQUEST_MAP_CODE);
					}
					
					@Override
					public void negativeButtonClick() {
						// Open web
						openWebActivity(model.getLink(), AppSharedPreferences.getBannerId(context));
					}
				});
			}else{
				int positive_text=R.string.open_website;
				int negative_text = R.string.close;
				
				Utils.showAlert(context,model.getTitle(), model.getMessage(), positive_text, negative_text, new AlertPopupListener() {
					
					@Override
					public void positiveButtonClick() {
						openWebActivity(model.getLink(), AppSharedPreferences.getBannerId(context));
					}
					
					@Override
					public void negativeButtonClick() {
					}
				});
			}
				
		}
	}
}
