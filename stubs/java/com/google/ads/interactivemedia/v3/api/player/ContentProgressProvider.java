package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA source of the content's progress (see ImaSdkFactory).
 */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
