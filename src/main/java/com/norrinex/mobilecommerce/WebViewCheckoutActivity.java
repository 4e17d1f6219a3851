package com.norrinex.mobilecommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.eventtracker.GlobalEventTracker;
import com.lanvabex.vtex.Storage.VtexStorage;

/**
 * Hosts the checkout page in a WebView and watches page loads to track completed purchases and the
 * return to the store home page.
 */
public class WebViewCheckoutActivity extends Activity {

	//keys values
	public static String	KEY_URL = "url";

	//webview
	private WebView			webview;
	/**
	 * Taken from the extras under KEY_URL, which callers must set.
	 */
	private String			url;
	/**
	 * Set once the purchase is tracked, so reloads of the confirm page don't track it again.
	 */
	private boolean			isPurchaseTracked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view_checkout);

		//get the url from the intent
		url = getIntent().getExtras().getString(KEY_URL);

		setupActionBar();
		setWebView();

	}

	@SuppressLint("InflateParams")
	private void setupActionBar() {

		new HelperActionBars().configureActionBarWithViewReturnWithoutCart(this, getActionBar(),
				false, getResources().getString(R.string.my_cart));
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void setWebView() {
		//set the webview client
		WebClient webCliente = new WebClient();
		webview = (WebView) findViewById(R.id.activity_web_view_browser);

		WebSettings webSettings = webview.getSettings();
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);

		// Wide viewport is turned off here and then turned back on below; the later call is the
		// one that takes effect.
		webview.getSettings().setUseWideViewPort(false);
		webview.requestFocusFromTouch();

		webview.setWebViewClient(webCliente);
		webview.setWebChromeClient(new WebChromeClient());

		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);

		//load the URL
		webview.loadUrl(url);
	}

	/**
	 * Verifies if the order was successfully done on VTEX
	 * on the webview checkout form
	 * @param url VTEX string url retuned
	 * @return true if the checkout was finalized on VTEX
	 * or false if not
	 */
	private boolean isSuccessUrl(String url) {

		boolean isSuccess = false;
		String urlConfirm = VtexStorage.getCheckoutConfirmUrl(this);

		// The confirm URL is matched as a substring, so any URL containing it counts as a
		// purchase; the purchase is tracked once, however often the page loads.
		if (url.contains(urlConfirm)) {
			//track the completed purchase
			if (!isPurchaseTracked) {
				GlobalEventTracker.getInstance().purchasedCheckout(this);
			}
			isPurchaseTracked = true;
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Checks if the URL is the store home page,
	 * to which VTEX redirects to keep shopping,
	 * and navigates back if so
	 */
	private void isChoiceMoreProductsUrl(String url) {

		//replace the protocol
		String trackUrl = url.replace("https://", "http://");

		String urlHome = VtexStorage.getAPIUrl(this);

		//replace the protocol and add the final bar
		urlHome = urlHome.replace("https://", "http://");
		// A trailing slash is appended so the comparison matches the home page URL as loaded.
		urlHome += "/";

		//check if is the same logic
		if (trackUrl.equalsIgnoreCase(urlHome)) {
			//go back to the previous screen
			onBackPressed();
		}
	}

	/**
	 * Watches the pages loaded by the webview
	 * to map the checkout complete
	 * on the template from the VTEX plataform
	 */
	private class WebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			//test the elements
			isSuccessUrl(url);
			// Both checks run on every page start.
			isChoiceMoreProductsUrl(url);
			super.onPageStarted(view, url, favicon);
		}
	}
	
	/**
	 * Retuns to the parent activity on first level
	 * on Action Bar cusmtom view(the arrow on top left)
	 * @param v return view button
	 */
	public void onReturnPressed(View v) {

		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		// Exceptions from finishing or from the transition are ignored.
		try {
			super.onBackPressed();
			overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_out);
		}catch (Exception e) {
		}
	}
}
