package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * Stand-in for an IMA ads request (see ImaSdkFactory).
 */
public class AdsRequest {
    String adTagUrl;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /**
     * Ignored here; IMA keeps it to show ads in.
     */
    public void setAdDisplayContainer(AdDisplayContainer container) {
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}
