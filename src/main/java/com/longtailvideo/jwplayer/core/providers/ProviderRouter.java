/*
 * Exposes the web player's provider API to JavaScript and forwards each call to the provider at
 * activeIndex in the array given at construction. Switching providers means changing that field,
 * and an index outside the array throws ArrayIndexOutOfBoundsException on the next call. The
 * attach and detach methods do nothing, and getQualityLevels and isAudioFile return fixed values
 * without asking a provider.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.webkit.JavascriptInterface;

/**
 * Routes the web player's calls to the active provider.
 */
public final class ProviderRouter {
    public BaseProvider[] providers;
    /**
     * Starts at 0, so the first provider passed in gets calls by default.
     */
    public int activeIndex = 0;

    public ProviderRouter(BaseProvider... providers) {
        this.providers = providers;
    }

    public boolean isSecondProviderActive() {
        return activeIndex == 1;
    }

    @JavascriptInterface
    public void seek(float pos) {
        providers[activeIndex].seek(pos);
    }

    @JavascriptInterface
    public void load(String providerId, String file, String format, float pos) {
        providers[activeIndex].load(providerId, file, format, pos);
    }

    @JavascriptInterface
    public void attachMedia() {
    }

    @JavascriptInterface
    public void attachMedia(String providerId) {
    }

    @JavascriptInterface
    public void detachMedia() {

    }

    @JavascriptInterface
    public void play() {
        providers[activeIndex].play();
    }

    @JavascriptInterface
    public void pause() {
        providers[activeIndex].pause();
    }

    @JavascriptInterface
    public boolean setFullscreen(boolean on) {
        return providers[activeIndex].setFullscreen(on);
    }

    @JavascriptInterface
    public String getAudioTracks() {
        return providers[activeIndex].getAudioTracks();
    }

    @JavascriptInterface
    public void setCurrentAudioTrack(int index) {
        providers[activeIndex].setAudioTrack(index);
    }

    @JavascriptInterface
    public void setCurrentQuality(int index) {
        providers[activeIndex].setQuality(index);
    }

    @JavascriptInterface
    public void setSubtitlesTrack(int index) {
        providers[activeIndex].setSubtitlesTrack(index);
    }

    @JavascriptInterface
    public void stop() {
        providers[activeIndex].stop();
    }

    @JavascriptInterface
    public String getQualityLevels() {
        // ExoProvider sends its quality levels by pushing a qualityLevels event, not through this
        // method.
        return "[]";
    }

    @JavascriptInterface
    public boolean isAudioFile() {
        return false;
    }

    @JavascriptInterface
    public int getCurrentAudioTrack() {
        return providers[activeIndex].getCurrentAudioTrack();
    }

    @JavascriptInterface
    public void setProviderId(String providerId) {
        // Only the provider's field changes; a forwarder or track manager built earlier keeps the
        // old id.
        providers[activeIndex].providerId = providerId;
    }

    @JavascriptInterface
    public String getProviderId() {
        return providers[activeIndex].providerId;
    }
}
