package com.longtailvideo.jwplayer.media.ads;

/**
 * The ad client that plays an ad.
 */
public enum AdSource {
    IMA
}
