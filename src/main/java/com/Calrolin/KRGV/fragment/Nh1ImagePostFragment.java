/*
 * Builds the uploads screen: it inflates the shared WebView layout, records the screen for
 * analytics, loads the fixed uploads page and tells the host activity which action-bar image to
 * show.
 */
package com.Calrolin.KRGV.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;

/**
 * The uploads page, where readers send the station their pictures: the station's page shown in a
 * WebView, as the app shows its other pages.
 */
public class Nh1ImagePostFragment extends Fragment {

    static final String UPLOADS_URL = "https://www.newsapp.example/androidv2/pages/uploads.cfm";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_layout, null);

        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("Station Uploads Fragment", "", "Uploads");
        AnalyticsApplication.screen_tracker("Station Uploads Fragment");

        WebView webview = (WebView) v.findViewById(R.id.loadData);
        // JavaScript and DOM storage are switched on for the page's own scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(UPLOADS_URL);

        ((ActionBarImageChangeInterface) getActivity()).checkImage(false);
        return v;
    }
}
