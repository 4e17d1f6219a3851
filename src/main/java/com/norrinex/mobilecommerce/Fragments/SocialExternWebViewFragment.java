/*
 * Shows a web page, whose address comes from setInstance's arguments, in a WebView with JavaScript
 * and pinch zoom. The WebView is set up 1500 ms after the view is inflated, and WebClient hides
 * the progress bar when a page finishes loading, only while the fragment is still attached.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.annotation.SuppressLint;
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

import com.norrinex.vtex.trintaetresetrintaequatro.R;

public class SocialExternWebViewFragment extends Fragment {

    /**
     * Base delay in ms; onCreateView adds 500 to it, so setup runs 1500 ms after inflation.
     */
    private int TIME_DELAY = 1000;
    private View rootView;
    private WebView webView;

    /**
     * The URL is kept in the arguments under the key "url", which setupView reads back.
     */
    public static SocialExternWebViewFragment setInstance(String url){
        SocialExternWebViewFragment socialExternWebViewFragment = new SocialExternWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        socialExternWebViewFragment.setArguments(bundle);
        return socialExternWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_facebook, container, false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setupView();
            }
        }, TIME_DELAY + 500);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupView() {
        webView = (WebView) rootView.findViewById(R.id.view_facebook_webView);
        WebSettings webSettings = webView.getSettings();
        // Built-in zoom keeps pinch zooming while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.requestFocusFromTouch();
        // With a WebViewClient set, links open inside this WebView rather than in a separate
        // browser app.
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setLoadWithOverviewMode(true);
        // If loading fails the progress bar stays visible, because only onPageFinished hides it.
        try {
            webView.loadUrl(getArguments().getString("url"));
        } catch (Exception e) {
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The page can finish after the fragment has left its activity, so the root view is
            // touched only while attached.
            if (SocialExternWebViewFragment.this.isAdded()){
                rootView.findViewById(R.id.view_facebook_progressBar).setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        }
    }
}
