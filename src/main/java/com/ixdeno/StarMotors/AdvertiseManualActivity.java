/*
 * Shows one full-screen manual ad, either an image or a web video, picked from the ad list stored
 * for the current orientation. onCreate sets up the views, then getAdsList reads that list and the
 * stored next index, wraps the index, skips expired entries, saves the following index and passes
 * the chosen model to fillData. A rotation reloads the ad from the other orientation's list
 * without saving a new index. isOverEndDate must find at least one live ad before getAdsList runs.
 * The screen closes with RESULT_OK through the close button, or at once when no ad is live.
 */
package com.ixdeno.StarMotors;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdeno.StarMotors.model.AdsManualModel;
import com.ixdeno.StarMotors.model.MainAdsManualModel;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;
import com.ixdeno.StarMotors.utils.Utils;

import java.util.Date;

public class AdvertiseManualActivity extends Activity{

	Context context;
	/**
	 * These empty instances are replaced in getAdsList; they keep model non-null, so the click
	 * listeners can call getLink even when no ad was chosen.
	 */
	MainAdsManualModel main_model = new MainAdsManualModel();
	AdsManualModel model = new AdsManualModel();
	ImageView iv_home,iv_close;
	RelativeLayout lay_overlay;
	WebView webView;
	ImageLoader imageLoader;
	/**
	 * Position of the shown ad in main_model's list; after updateNextIndex it holds the next
	 * position, which may equal the list size.
	 */
	int index = 0;
	/**
	 * Set by fillData; chooses the image or video wording of the close and tap events.
	 */
	boolean isImage = true;
	/**
	 * Chooses which stored list and which stored index getAdsList and isOverEndDate read.
	 */
	boolean isPortrait = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if(imageLoader == null) imageLoader = ImageLoader.getInstance();
		getGATracker(AppSharedPreferences.getGA_ID(context));
		setContentView(R.layout.activity_ad_manually);
		iv_home = (ImageView) findViewById(R.id.ivContent);
		webView = (WebView) findViewById(R.id.webView);
		lay_overlay = (RelativeLayout) findViewById(R.id.lay_overlay);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		
		// JavaScript is on for the video pages. Overview mode with a wide viewport fits the page
		// to the screen width, and pinch zoom works without the on-screen zoom buttons.
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// Pages are cached in the app's cache directory.
		webSettings.setAppCacheEnabled(true);
		String pathToCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(pathToCacheDir);
		webView.setHorizontalScrollBarEnabled(false); 
		webView.setVerticalScrollBarEnabled(false);
		
		// With a WebViewClient set, links clicked inside the page load in this WebView instead of
		// going to a browser app.
		webView.setWebViewClient(new TTIWebViewClient());
		
		listener();
		// the list read first is the one of the orientation the screen starts in, and the screen
		// closes when none of its ads still runs, as on a rotation
		isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		// isPortrait must be set before this call, because isOverEndDate reads the list for that
		// orientation; true means the list is missing, empty or fully expired.
		if(!isOverEndDate()){
			// Passing true stores the next index, so each opening of this screen moves one ad
			// further through the list.
			getAdsList(true);
		}else{
			finishActivity();
		}
	}
	
	/**
	 * Both listeners read the current model, so their events and link always refer to whichever ad
	 * fillData showed last.
	 */
	private void listener(){
		iv_close.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(isImage){
					trackGAEvent("Ads Manually", "Close image", model.getLink());
				}else{
					trackGAEvent("Ads Manually", "Close video", model.getLink());
				}
				finishActivity();
			}
		});
		
		lay_overlay.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// An ad without a link ignores taps: no event is sent and no browser opens.
				if(model.getLink()==null || model.getLink().equals("")) return;
				if(isImage){
					trackGAEvent("Ads Manually", "Tap on image", model.getLink());
				}else{
					trackGAEvent("Ads Manually", "Tap on video", model.getLink());
				}
				openChromeBrowser(model.getLink());
			}
		});
	}
	
	/**
	 * Back does nothing, so the close button and expiry are the only ways out of this screen.
	 */
	@Override
	public void onBackPressed() {}
	
	private void finishActivity(){
		// RESULT_OK is the result the calling activity's onActivityResult receives.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			if(!isOverEndDate()){
				getAdsList(false);
			}else{
				finishActivity();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			if(!isOverEndDate()){
				getAdsList(false);
			}else{
				finishActivity();
			}
		}
	}
	
	/**
	 * Example: a stored index of 5 on a list of 5 wraps to 0. If ad 0 is expired and ad 1 is live,
	 * index becomes 1, and with isUpdateNextIndex the stored value becomes 2.
	 */
	private void getAdsList(boolean isUpdateNextIndex){
		if(isPortrait){
			main_model =  AppSharedPreferences.getPortraitAdsList(context);
			index = AppSharedPreferences.getNextPortraitAdsIndex(context);
		}else{
			main_model =  AppSharedPreferences.getLandscapeAdsList(context);
			index = AppSharedPreferences.getNextLandscapeAdsIndex(context);
		}
		if(index >= main_model.getList_data().size()){
			index = 0;
		}
		model = main_model.getList_data().get(index);
		
		// skip ads whose end date has passed
		while(Utils.isOverEndDate(Utils.convertStringToDate(model.getEndDate()))){
			index ++;
			if(index >= main_model.getList_data().size()){
				index = 0;
			}
			model = main_model.getList_data().get(index);
		}
		
		if(isUpdateNextIndex){
			updateNextIndex();
		}
		
		fillData();
	}
	
	/**
	 * Stores index + 1 without wrapping; a stored value equal to the list size is wrapped to 0 by
	 * the next getAdsList call.
	 */
	private void updateNextIndex(){
		index ++;
		if(isPortrait){
			AppSharedPreferences.setNextPortraitAdsIndex(context, index);
		}else{
			AppSharedPreferences.setNextLandscapeAdsIndex(context, index);
		}
	}
	
	private void fillData(){
		// A non-empty image URL wins; otherwise the video field is loaded as a page in the
		// WebView.
		if(model.getImage() != null && !model.getImage().equals("")){
			isImage = true;
			iv_home.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			loadImage(model.getImage());
			trackGAEvent("Ads Manually", "Show image", model.getLink());
		}else{
			isImage = false;
			iv_home.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadVideo(model.getVideo());
			trackGAEvent("Ads Manually", "Show video", model.getLink());
		}
	}
	
	private void loadImage(String img_url){
		imageLoader.displayImage(img_url, iv_home);
	}
	private void loadVideo(String video_url){
		webView.loadUrl(video_url);
	}
	
	/**
	 * Called in onCreate before any event is sent; if the application returns no tracker, trackGA
	 * and trackGAEvent drop every hit.
	 */
	public void getGATracker(String ga_id){
		MyApplication application = (MyApplication) getApplication();
		mTracker = application.getGATracker(ga_id);
	}

	private Tracker mTracker;
	public void trackGA(String screen_name){
		if(mTracker != null){
			mTracker.setScreenName(screen_name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	public void trackGAEvent(String category,String action,String label){
		if(mTracker != null){
			// Build and send an Event.
			mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}
	}
	
	private class TTIWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {}
	}
	
	/**
	 * Chrome is tried first; if it is not installed, the package is cleared and the same intent
	 * goes to any app that can open the URL.
	 */
	public void openChromeBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setPackage("com.android.chrome");
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			i.setPackage(null);
			startActivity(i);
		}
	}
	
	/**
	 * Stops with false at the first ad whose end date has not passed; a null list, an empty list
	 * or one where every ad is expired gives true.
	 */
	public boolean isOverEndDate() {
		MainAdsManualModel main_model;
		if(isPortrait){
			main_model =  AppSharedPreferences.getPortraitAdsList(context);
		}else{
			main_model =  AppSharedPreferences.getLandscapeAdsList(context);
		}
		boolean isOverEndDate = true;
		if (main_model != null) {
			for (int i = 0; i < main_model.getList_data().size(); i++) {
				AdsManualModel model = main_model.getList_data().get(i);
				Date endDate = Utils.convertStringToDate(model.getEndDate());
				if (Utils.isOverEndDate(endDate)) {
				} else {
					isOverEndDate = false;
					break;
				}
			}
		}
		return isOverEndDate;
	}
}
