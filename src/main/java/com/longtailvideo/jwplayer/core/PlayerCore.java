package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.longtailvideo.jwplayer.core.providers.ProviderRouter;

import org.json.JSONObject;

/**
 * The web view that runs the web player, and the native side's way of talking to it.
 */
public class PlayerCore {

    /**
     * Told when the player's container page has loaded.
     */
    public interface CoreLoadListener {
        void onCoreLoaded();
    }

    public final Context context;
    public final WebView webView;
    public CoreLoadListener coreLoadListener;
    public ProviderRouter providerRouter;
    /**
     * Set once the state change to buffering has been sent for an ad break.
     */
    public boolean bufferingStateSent;
    private final Handler mainHandler;

    public PlayerCore(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        mainHandler = new Handler(context.getMainLooper());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (coreLoadListener != null) {
                    coreLoadListener.onCoreLoaded();
                }
            }
        });
    }

    /**
     * Runs the script in the page, on the main thread.
     */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == mainHandler.getLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public void executeJs(String script) {
        evaluateJavascript(script);
    }

    public void sendError(String providerId, String message) {
        evaluateJavascript("triggerEvent('error', '" + providerId + "', " + JSONObject.quote(message) + ");");
    }

    public void setControlsVisible(boolean visible) {
        evaluateJavascript("playerInstance.setControls(" + visible + ");");
    }
}
