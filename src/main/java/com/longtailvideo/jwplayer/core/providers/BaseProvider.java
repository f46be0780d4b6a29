/*
 * Defines the playback interface that the router calls on each content provider: load, transport
 * controls, track selection, fullscreen, and abstract position and duration. The default bodies do
 * nothing except store the provider id on load and return fixed answers: an empty JSON array of
 * audio tracks, track 0, and fullscreen accepted. They are marked CallSuper so overrides call them
 * before their own work.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.support.annotation.CallSuper;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

/**
 * Base class for the content providers driven by the web player.
 */
public abstract class BaseProvider {
    protected PlayerConfig config;
    public String providerId;

    public BaseProvider(PlayerConfig config) {
        this.config = config;
    }

    @CallSuper
    public void load(String providerId, String filePath, String mimeType, float startPos) {
        // Subclasses read this id in the steps that follow their super call, so it must be stored
        // first.
        this.providerId = providerId;
    }

    @CallSuper
    public void play() {
    }

    @CallSuper
    public void pause() {
    }

    @CallSuper
    public void stop() {
    }

    @CallSuper
    public void seek(float position) {
    }

    @CallSuper
    public void setQuality(int index) {
    }

    @CallSuper
    public void setAudioTrack(int index) {
    }

    @CallSuper
    public void setSubtitlesTrack(int index) {
    }

    @CallSuper
    public String getAudioTracks() {
        // Returned as a JSON string because the router hands it straight back to JavaScript.
        return "[]";
    }

    @CallSuper
    public int getCurrentAudioTrack() {
        return 0;
    }

    @CallSuper
    public boolean setFullscreen(boolean state) {
        return true;
    }

    public abstract long getPosition();
    public abstract long getDuration();

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }
}
