package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA event of a loaded ad response (see ImaSdkFactory).
 */
public class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    public AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
