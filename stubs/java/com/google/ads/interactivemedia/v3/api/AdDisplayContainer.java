package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Stand-in for the IMA ad display container (see ImaSdkFactory): no ad is ever shown in it.
 */
public class AdDisplayContainer {

    public void setPlayer(VideoAdPlayer player) {
    }

    public void setAdContainer(ViewGroup container) {
    }
}
