package com.Calrolin.KRGV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.Calrolin.KRGV.jwplayer.VideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Helpers of the tests: waiting for work on other threads, and the scripts that web views ran.
 */
public final class TestSupport {

    /**
     * Runs the main looper until the condition holds, for up to 20 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Starts VideoActivity with the URLs and plays the web player's page: the core's container page
     * has loaded.
     */
    public static VideoActivity startWithLoadedCore(String... urls) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putStringArrayListExtra("VideosUrls", new ArrayList<>(Arrays.asList(urls)))
                .putExtra("VideosUrlVTT", "https://cdn.example/captions/1001.vtt");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        WebView web = playerWebView(activity);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        return activity;
    }

    /**
     * The web view of the activity's player, with its JavaScript interfaces.
     */
    public static WebView playerWebView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.mini_jwplayer)).getChildAt(0);
    }

    /**
     * The scripts that the web view ran, when its shadow is RecordingWebView.
     */
    public static List<String> scripts(WebView web) {
        return ((RecordingWebView) Shadow.extract(web)).scripts;
    }

    /**
     * Records every script that a web view runs; Robolectric's own shadow keeps only the last.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
