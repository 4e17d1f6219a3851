package com.norrinex.mobilecommerce.Fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.Storage.VtexStorage;

/**
 * Shows the account orders page in a WebView and returns to the explore menu when the page
 * navigates to the store home URL.
 */
public class MyOrdersFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_my_orders, container, false);
		
		// The WebView is set up 2000 ms (TIME_DELAY 1500 plus 500) after the view is created.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A fragment left before the delay has no activity to set the WebView up with.
				if (isAdded()) {
					setWebView();
				}
			}
		},TIME_DELAY+500);
		
		return rootView;
	}
	
	
	/**
	 * These fields are declared below onCreateView but are instance fields, so the order has no
	 * effect.
	 */
	private WebView webview;
	private View rootView;
	private int TIME_DELAY = 1500;
	/** Cria a WebView com opções de 
	 * SetDisplayZoomControls
	 * SetBuiltInZoomControls
	 * SetLoadWithOverviewMode
	 * SetJavaScriptEnabled
	 * SetUseWideViewPort
	 * @return void
	 * */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		
		/*Pega o ID
		 * */
		webview = (WebView)rootView.findViewById(R.id.activity_my_orders_web_view);
		
		/*Configura a nossa WebView
		 * */
		WebSettings webSettings = webview.getSettings();
		
		webSettings.setDisplayZoomControls(false);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		
		webview.requestFocusFromTouch();
		webview.setWebViewClient(new WebClient());
		webview.setWebChromeClient(new WebChromeClient());
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		/*Pega a APIUrl do VtexStorage.
		 * 
		 * */
		String url = VtexStorage.getAPIUrl(getActivity())+"/Account/Orders";
		webview.loadUrl(url);
	}
	
	/**
	 * Verifca se foi selecionado um Link de volta pra loja VTEX
	 * 
	 * @param String url
	 * 
	 * @return void
	 * */
	public void isCallHome(String url){
		/*Verifica se ele aperta o Botao de home.
		 * */
		if (url.equalsIgnoreCase(VtexStorage.getVTEXStoreUrl(getActivity()))){
			
			/*Pega a HomeActivtyEnterprise.
			 * */
			HomeActivityEnterprise activityEnterprise = (HomeActivityEnterprise)getActivity();
			
			/*Fale qual foi o menu selecionado.
			 * 
			 * */
			activityEnterprise.onMenuChoiced(MenusTag.MENU_EXPLORE, null);
		}
		 	
	}
	
	/**
	 * Verifica quando a Url Sera modificada
	 * */
	private class WebClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			/*Define que a ProgressBar e Gone quando finalizar de carregar
			 * */
			rootView.findViewById(R.id.activity_my_orders_progress_bar).setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Checked on page start so the switch happens before the store home finishes loading.
			isCallHome(url);
		}
		
	}
	
}
