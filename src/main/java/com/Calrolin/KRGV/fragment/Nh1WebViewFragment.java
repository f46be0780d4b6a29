/*
 * Shows a web page in a WebView, taking the URL and the link-handling flag from the
 * "CheckNavImage" preferences. A custom client routes every tapped link: mail links go to an email
 * app, links containing a fixed text load inside the view or in a browser depending on
 * openLinksInternal, and all others open in the browser. The back key steps through the view's
 * page history before the activity handles it.
 */
package com.Calrolin.KRGV.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.utils.WebServiceUrls;

public class Nh1WebViewFragment extends Fragment {
	ActionBarImageChangeInterface imageChangeInterface;
	WebView itemwebview;
	SharedPreferences sharedpreferences;
	String loadWebUrl, sectionName = "";
	/**
	 * Compared case-insensitively with "true" and "false"; any other value, including the empty
	 * default, makes matching links do nothing when tapped.
	 */
	String openLinksInternal = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentLayout = inflater.inflate(R.layout.webview_layout, null);
		// Get tracker.
		((AnalyticsApplication) this.getActivity().getApplication())
				.getDefaultTracker();
		AnalyticsApplication.action_tracker("Station WebView Fragment", "",
				"Show WebView Content");
		AnalyticsApplication.screen_tracker("Station WebView Fragment");
		initializeUI(fragmentLayout);
		imageChangeInterface = (ActionBarImageChangeInterface) getActivity();
		sharedpreferences = getActivity().getSharedPreferences("CheckNavImage",
				Context.MODE_PRIVATE);
		loadWebUrl = sharedpreferences.getString("LoadUrl", "");
		sectionName = sharedpreferences.getString("sectionName", "");
		openLinksInternal = sharedpreferences.getString("openLinksInternal", "");
		itemwebview.getSettings().setLoadsImagesAutomatically(true);
		itemwebview.getSettings().setJavaScriptEnabled(true);
		itemwebview.getSettings().setAllowContentAccess(true);
		itemwebview.getSettings().setDomStorageEnabled(true);
		itemwebview.getSettings().setAllowFileAccess(true);
		// Scripts on file URLs may not read other file URLs, while general file access stays on.
		itemwebview.getSettings().setAllowFileAccessFromFileURLs(false);		
		itemwebview.getSettings().setLoadWithOverviewMode(true);
		itemwebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		itemwebview.getSettings().setAppCacheEnabled(true);
		itemwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		itemwebview.getSettings().setSaveFormData(true);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("CheckBackButton", "webview");
		editor.commit();
		// Lifts StrictMode checks for this thread, so disk or network work on the main thread is
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		imageChangeInterface.checkImage(false);

		// loadUrl returns before the page loads, so the client set on the next call is the one in
		// place for later link taps.
		itemwebview.setWebViewClient(new WebViewClient());
		itemwebview.loadUrl(loadWebUrl);
		itemwebview.setWebViewClient(new WebViewClient() {
			// Returning true for every URL means the view never navigates by itself: each link is
			// loaded explicitly, handed to another app, or dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("mailto:")) {
					// ACTION_SENDTO with the mailto URI opens an email app; with none installed
					// the exception is logged and the tap does nothing.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					try {
						startActivity(emailIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.contains("wbrz")) {
					if (openLinksInternal.equalsIgnoreCase("true")) {
						itemwebview.loadUrl(url);
					} else if (openLinksInternal.equalsIgnoreCase("false")) {
						WebServiceUrls.openBrowser(getActivity(), url);
					}

				} else {
					WebServiceUrls.openBrowser(getActivity(), url);
				}
				return true;
			}
		});
		itemwebview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				try {
					if (itemwebview != null) {
						// Back steps through page history while there is any; otherwise false lets
						// the activity handle it.
						// Only the key's down event steps back, so one press goes back one page.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && itemwebview.canGoBack()) {
							itemwebview.goBack();
							return true;
						}
					}
				} catch (Exception e) {

				}

				return false;
			}
		});

		return fragmentLayout;
	}

	public void initializeUI(View fragmentLayout) {
		itemwebview = (WebView) fragmentLayout.findViewById(R.id.loadData);
	}
}
