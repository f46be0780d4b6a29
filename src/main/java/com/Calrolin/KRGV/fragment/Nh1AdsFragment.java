/*
 * Shows in a WebView the page whose address is stored under AdLoadUrl in the CheckNavImage
 * preferences, with a progress dialog while each page loads. onCreateView binds the static webview
 * field, configures its settings, tells the host activity through checkImage(true), installs
 * myWebClient and starts the load. After that, the back key walks the page history. myWebClient
 * keeps each followed link inside the same WebView and drops file and content links through
 * isLocalScheme. The progressBar field is shared between onCreateView and the client's page
 * callbacks.
 */
package com.Calrolin.KRGV.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.Calrolin.KRGV.interfaces.WebViewInterface;

public class Nh1AdsFragment extends Fragment implements WebViewInterface {
    ActionBarImageChangeInterface imageChangeInterface;
    SharedPreferences sharedpreferences;

    /**
     * Static, so it is shared by all instances; each onCreateView reassigns it through
     * initializeUI, and onDestroyView clears it.
     */
    public static WebView webview;
    String loadWebUrl;

    ProgressDialog progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_layout, null);

        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("Station Adds Fragment", "", "Adds");
        AnalyticsApplication.screen_tracker("Station Adds Fragment");

        // Must run before the settings calls below, because each of them dereferences the static
        // webview that this assigns.
        initializeUI(v);

        // Creating a dialog here gives onPageStarted a non-null progressBar to check before its
        // first show.
        progressBar = new ProgressDialog(getActivity());

        // The cast throws ClassCastException if the host activity does not implement
        // ActionBarImageChangeInterface.
        imageChangeInterface = (ActionBarImageChangeInterface) getActivity();

        sharedpreferences = getActivity().getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE);
        // The empty-string default is used when no AdLoadUrl has been stored.
        loadWebUrl = sharedpreferences.getString("AdLoadUrl", "");

        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSaveFormData(true);


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Installs a StrictMode policy that permits every operation on the calling thread, and it
        // stays in force after this fragment is gone.
        StrictMode.setThreadPolicy(policy);

        imageChangeInterface.checkImage(true);

        // The client is set before loadUrl, so the first page start already goes through
        // myWebClient and shows the dialog.
        webview.setWebViewClient(new myWebClient());
        webview.loadUrl(loadWebUrl);

        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // Back key navigates the web history before leaving the screen
                    if (webview != null) {
                        // Only the key's down event steps back, so one press goes back one page.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webview.canGoBack()) {
                            webview.goBack();
                            return true;
                        }
                    }
                } catch (Exception e) {

                }
                // Other keys, key-up events and a back press with no page history fall through to
                // the activity.
                return false;
            }
        });

        return v;
    }

    public void initializeUI(View v) {
        webview = (WebView) v.findViewById(R.id.loadData);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static reference must not keep the destroyed view and its activity alive.
        webview = null;
    }

    private boolean isLocalScheme(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {

                // A new dialog is shown on every page start, after the one of an earlier start
                // (a redirect) is dismissed, and onPageFinished dismisses the one shown last.
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();
                progressBar = ProgressDialog.show(getActivity(), "",
                        "Loading...");
            } catch (Exception e) {
                progressBar.dismiss();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();

                }
            } catch (Exception e) {
                progressBar.dismiss();
            }


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true without loading drops file and content navigations entirely.
            if (isLocalScheme(url)) {
                return true;
            }
            // Any other link is loaded into this same view rather than handed to another app, and
            // true stops the WebView from handling it again.
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Required by WebViewInterface; this fragment does nothing with a new URL.
     */
    @Override
    public void changeUrl(String url) {

    }
}
