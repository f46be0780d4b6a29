package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA view of the player that plays ads (see ImaSdkFactory).
 */
public interface VideoAdPlayer {
    void resumeAd();
}
