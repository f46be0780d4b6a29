/*
 * Exposes a JavaScript-callable method that parses a URI string into an Android intent, limits it
 * to the browsable category with no explicit component or selector, and starts it with the stored
 * context. A malformed URI or a missing handling activity is logged rather than thrown back to the
 * web page.
 */
package com.longtailvideo.jwplayer.core.jsinterfaces;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.net.URISyntaxException;

/**
 * Javascript hook that opens intents.
 */
public final class IntentLauncher {
    private Context context;

    public IntentLauncher(Context context) {
        this.context = context;
    }

    /**
     * Opens the URL in a browsable activity
     * @param url Link to open
     */
    @JavascriptInterface
    public final void openWindow(String url) {
        try {
            Intent launchIntent = Intent.parseUri(url, 0);
            launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the intent resolves only through normal
            // category and data matching, not to a component named inside the URI string.
            launchIntent.setComponent(null);
            launchIntent.setSelector(null);
            context.startActivity(launchIntent);
        } catch (URISyntaxException e) {
            Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("JWPlayerSDK", "No activity opens: " + url);
        }
    }
}
