package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/**
 * Stand-in for the IMA ads manager of a loaded ad response (see ImaSdkFactory): it holds the
 * response's cue points, in seconds, -1 for a post-roll.
 */
public class AdsManager {
    private final List<Float> cuePoints;

    public AdsManager(List<Float> cuePoints) {
        this.cuePoints = cuePoints;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
    }

    public List<Float> getAdCuePoints() {
        return cuePoints;
    }

    public void init() {
    }

    public void start() {
    }

    public void destroy() {
    }
}
