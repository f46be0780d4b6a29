package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ad error event (see ImaSdkFactory).
 */
public class AdErrorEvent {

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
