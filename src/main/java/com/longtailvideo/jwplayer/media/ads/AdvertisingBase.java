/*
 * Holds the ad client shared by both advertising kinds, which Advertising and VMAPAdvertising pass
 * to this constructor.
 */
package com.longtailvideo.jwplayer.media.ads;

/**
 * Advertising of a whole playlist.
 */
public abstract class AdvertisingBase {
    private final AdSource client;

    protected AdvertisingBase(AdSource client) {
        this.client = client;
    }

    public AdSource getClient() {
        return client;
    }
}
