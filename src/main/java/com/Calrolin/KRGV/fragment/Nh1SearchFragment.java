package com.Calrolin.KRGV.fragment;

import android.content.Context;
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
 * Shows the search page URL stored under "SearchLoadUrl" in the "CheckNavImage" preferences, and
 * keeps every followed link inside this WebView; the action bar's back controls step back through
 * its history.
 */
public class Nh1SearchFragment extends Fragment {

    /**
     * Static, so the host's back controls can reach it; each onCreateView reassigns it.
     */
    public static WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.webview_layout, null);

        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("Station Search Fragment", "", "Search");
        AnalyticsApplication.screen_tracker("Station Search Fragment");

        webview = (WebView) v.findViewById(R.id.loadData);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getActivity().getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE)
                .getString("SearchLoadUrl", ""));

        ((ActionBarImageChangeInterface) getActivity()).checkImage(true);
        return v;
    }
}
