package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the IMA SDK, an ad service that is not rebuilt here (the served 3.22+ has another
 * API). Its ad server answers no ad: every request ends in an AdErrorEvent.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader(context);
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
