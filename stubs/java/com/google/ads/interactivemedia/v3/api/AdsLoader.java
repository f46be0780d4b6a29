package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IMA ads loader (see ImaSdkFactory): each request is answered, on the main
 * thread, with an AdErrorEvent because the ad server has no ad.
 */
public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler mainHandler;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>();

    AdsLoader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /** Only loaded ads are reported here, and the ad server loads none. */
    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void requestAds(final AdsRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent event = new AdErrorEvent(new AdError("No ad for " + request.adTagUrl));
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            }
        });
    }

    public void contentComplete() {
    }
}
