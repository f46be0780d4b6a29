package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ad event (see ImaSdkFactory).
 */
public class AdEvent {

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public enum AdEventType {
        /**
         * Fewer values than IMA's AdEventType, which also has PAUSED and TAPPED.
         */
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, CLICKED,
        SKIPPED, RESUMED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED, LOG
    }

    private final AdEventType type;
    private final Ad ad;

    public AdEvent(AdEventType type, Ad ad) {
        this.type = type;
        this.ad = ad;
    }

    public AdEventType getType() {
        return type;
    }

    public Ad getAd() {
        return ad;
    }
}
