package com.ixdeno.StarMotors;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixdeno.StarMotors.utils.AppConstants;
import com.ixdeno.StarMotors.utils.AppSharedPreferences;

/**
 * Shows the "url" extra in a WebView with a banner ad for the "banner_id" extra.
 */
public class WebViewActivity extends Activity {
	WebView webView;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Leaving this screen by any way returns OK, so the caller reopens the menu.
		setResult(RESULT_OK);

		webView = (WebView) findViewById(R.id.webView1);
		// Kept on for the pages opened here. Links opened inside also run with it.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView rather than in the browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps every navigation in this view.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));

		adView = (AdView) findViewById(R.id.adView);
		// The ad unit id has to be set before loadAd.
		adView.setAdUnitId(getIntent().getStringExtra("banner_id"));
		adView.loadAd(new AdRequest.Builder().build());

		// Screen view for the GA id from preferences, under the webview screen name.
		Tracker tracker = ((MyApplication) getApplication()).getGATracker(AppSharedPreferences.getGA_ID(this));
		tracker.setScreenName(AppConstants.GA_WEBVIEW);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
