/*
 * Wraps one ExoPlayer for one media source and keeps lists of listeners for its events. The source
 * registers itself as the player's listener. Each state change goes to the renderer and state
 * listeners, and the first ready state also tells error listeners the media is prepared. Player
 * errors go to the error listeners. Callers drive playback through prepare, seekTo,
 * setPlayWhenReady, the track methods and release, or through playerControl.
 */
package com.longtailvideo.jwplayer.exoplayer;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One media source played by an ExoPlayer: its URL and stream type (0 Smooth Streaming, 1 DASH,
 * 2 HLS, 3 other), its controls, and the listeners its events go to.
 */
public class ExoPlaybackSource implements ExoPlayer.Listener {

    /**
     * Errors of the playback, and what the renderers learn of the media.
     */
    public interface ErrorListener {
        /**
         * Default bodies let an implementer override only the callbacks it needs.
         */
        default void onError(Exception e) {
        }

        default void onPrepared() {
        }

        default void onTimestamp(long timestampMs) {
        }

        default void onTimeRange(TimeRange timeRange) {
        }

        default void onVideoFormat(Format format) {
        }

        default void onAudioFormat(Format format) {
        }

        default void onDroppedFrames(int droppedFrames) {
        }

        default void onAudioSessionId(int sessionId) {
        }
    }

    /**
     * What happens inside the renderers.
     */
    public interface RendererListener {
        void onLoadStarted(int rendererId);

        void onVideoSizeChanged(int width, int height);

        void onPlaybackStateChanged(int playbackState);

        void onLoadCompleted();

        void onStateChanged(boolean playWhenReady, int playbackState);

        void onLoadError(IOException e);

        void onRendererInitializationError(Exception e);

        void onDrmSessionManagerError(Exception e);

        void onDecoderInitializationError(com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException e);

        void onAudioTrackInitializationError(com.google.android.exoplayer.audio.AudioTrack.InitializationException e);

        void onAudioTrackWriteError(com.google.android.exoplayer.audio.AudioTrack.WriteException e);

        void onCryptoError(android.media.MediaCodec.CryptoException e);

        void onDurationChanged(long durationMs);

        void onAvailableRangeChanged(TimeRange timeRange);

        void onVideoFormatChanged(Format format);

        void onAudioFormatChanged(Format format);
    }

    public interface CueListener {
        /**
         * The empty default lets an implementer that ignores text cues skip this method.
         */
        default void onCues(List<Cue> cues, boolean clear) {
        }
    }

    public interface Id3Listener {
        void onId3Metadata(List<Id3Frame> frames);
    }

    public interface PlayerStateListener {
        void onPlayerStateChanged(boolean playWhenReady, int state);

        void onVideoSize(int width, int height);
    }

    public final String url;
    public final int streamType;
    public final PlayerControl playerControl;
    /**
     * A single slot, not a list: setting it replaces any earlier ID3 listener.
     */
    public Id3Listener metadataListener;
    /**
     * Each source creates and owns its own ExoPlayer, which release frees.
     */
    private final ExoPlayer player = new ExoPlayer();
    /**
     * Copy-on-write lists let listeners be added while callbacks iterate. Unlike a set, adding the
     * same listener twice makes it hear each event twice.
     */
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
    private final List<RendererListener> rendererListeners = new CopyOnWriteArrayList<RendererListener>();
    private final List<CueListener> cueListeners = new CopyOnWriteArrayList<CueListener>();
    private final List<PlayerStateListener> stateListeners = new CopyOnWriteArrayList<PlayerStateListener>();
    /**
     * Set on the first STATE_READY, so onPrepared is sent only once per source, even if the player
     * becomes ready again after buffering or a seek.
     */
    private boolean prepared;

    public ExoPlaybackSource(String url, int streamType) {
        this.url = url;
        this.streamType = streamType;
        player.addListener(this);
        // PlayerControl adapts the same player to the MediaPlayerControl interface, so both paths
        // act on one playback.
        playerControl = new PlayerControl(player);
    }

    public void addListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addListener(RendererListener listener) {
        rendererListeners.add(listener);
    }

    public void addListener(CueListener listener) {
        cueListeners.add(listener);
    }

    public void addListener(PlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void prepare() {
        // Starts loading; the first STATE_READY after this is what triggers onPrepared.
        player.prepare();
    }

    public void release() {
        player.release();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * type is one of MediaTrackManager's TYPE_ constants.
     */
    public int getSelectedTrack(int type) {
        return player.getSelectedTrack(type);
    }

    public void setSelectedTrack(int type, int index) {
        player.setSelectedTrack(type, index);
    }

    /**
     * The formats of the tracks of one type (MediaTrackManager.TYPE_VIDEO, TYPE_AUDIO or TYPE_TEXT).
     */
    public MediaFormat[] getTrackFormats(int type) {
        // Sized from the player's track count, so a type with no tracks yields an empty array, not
        // null.
        MediaFormat[] formats = new MediaFormat[player.getTrackCount(type)];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = player.getTrackFormat(type, i);
        }
        return formats;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Renderer listeners hear the change first, then state listeners, then error listeners get
        // the one-time prepared call.
        for (RendererListener listener : rendererListeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
        for (PlayerStateListener listener : stateListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        // E.g. IDLE, PREPARING, BUFFERING, READY gives one onPrepared at READY; a later BUFFERING
        // then READY gives none.
        if (playbackState == ExoPlayer.STATE_READY && !prepared) {
            prepared = true;
            for (ErrorListener listener : errorListeners) {
                listener.onPrepared();
            }
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        // Errors go only to error listeners; the prepared flag is left as it is.
        for (ErrorListener listener : errorListeners) {
            listener.onError(error);
        }
    }
}
