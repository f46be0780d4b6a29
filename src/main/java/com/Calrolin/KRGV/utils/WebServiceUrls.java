package com.Calrolin.KRGV.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the station's links outside the app.
 */
public class WebServiceUrls {

    /**
     * Opens the URL in the browser.
     */
    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
