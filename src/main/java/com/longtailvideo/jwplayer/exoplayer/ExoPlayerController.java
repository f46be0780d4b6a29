package com.longtailvideo.jwplayer.exoplayer;

import android.os.SystemClock;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

/**
 * Prepares, hands on and releases the playback source of the player's media.
 */
public class ExoPlayerController {

    /**
     * Takes each source the controller prepares.
     */
    public interface PlayerControllerListener {
        void attachPlayer(ExoPlaybackSource player);
    }

    public PlayerControllerListener listener;
    public ExoPlaybackSource playbackSource;
    /**
     * The URL of the media that plays.
     */
    public String currentMedia;

    /**
     * The controller takes nothing from the player's setup: the renderer has no settings.
     */
    public void setConfig(PlayerConfig config) {
    }

    /**
     * Prepares a source for the URL, handing it to the listener first when attach is set, and
     * starts it at startPositionMs when that is known (not -1).
     */
    public void preparePlayer(String url, boolean playWhenReady, int streamType, long startPositionMs, boolean attach) {
        releasePlayer(false);
        playbackSource = new ExoPlaybackSource(url, streamType);
        currentMedia = url;
        EventLogger eventLogger = new EventLogger();
        eventLogger.startTimeMs = SystemClock.elapsedRealtime();
        playbackSource.addListener((ExoPlaybackSource.ErrorListener) eventLogger);
        playbackSource.addListener((ExoPlaybackSource.RendererListener) eventLogger);
        if (attach && listener != null) {
            listener.attachPlayer(playbackSource);
        }
        if (startPositionMs > 0) {
            playbackSource.seekTo(startPositionMs);
        }
        playbackSource.prepare();
        playbackSource.setPlayWhenReady(playWhenReady);
    }

    /**
     * Releases the source; reset also forgets its media.
     */
    public void releasePlayer(boolean reset) {
        if (playbackSource != null) {
            playbackSource.release();
            playbackSource = null;
        }
        if (reset) {
            currentMedia = null;
        }
    }

    /**
     * Holds the content still while an ad plays, or lets it play again.
     */
    public void setHolding(boolean holding) {
        if (playbackSource != null) {
            playbackSource.setPlayWhenReady(!holding);
        }
    }
}
