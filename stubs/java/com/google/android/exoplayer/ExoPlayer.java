package com.google.android.exoplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ExoPlayer 1.x media renderer, which can't be had here (only 2.x is served, with
 * another API). It decodes nothing: a prepared source is ready at once, with an unknown duration and
 * no tracks, and its position follows the clock while it plays.
 */
public final class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;
    public static final long UNKNOWN_TIME = -1;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final int[] selectedTracks = new int[3];
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * ExoPlayer 1.x takes renderers here and goes through PREPARING; this stub reports READY at
     * once, on the calling thread.
     */
    public void prepare() {
        changeState(STATE_READY);
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            playingSinceMs = System.currentTimeMillis();
            this.playWhenReady = playWhenReady;
            changeState(state);
        }
    }

    public synchronized void seekTo(long positionMs) {
        this.positionMs = positionMs;
        playingSinceMs = System.currentTimeMillis();
        changeState(state);
    }

    public synchronized long getCurrentPosition() {
        boolean playing = playWhenReady && state == STATE_READY;
        return playing ? positionMs + System.currentTimeMillis() - playingSinceMs : positionMs;
    }

    /**
     * Fixed here; ExoPlayer reports the media's duration once it is known.
     */
    public long getDuration() {
        return UNKNOWN_TIME;
    }

    /**
     * Always zero here, unlike ExoPlayer, so no track index is valid.
     */
    public int getTrackCount(int rendererIndex) {
        return 0;
    }

    public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        throw new IndexOutOfBoundsException("no track " + trackIndex);
    }

    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
    }

    public void release() {
        state = STATE_IDLE;
        listeners.clear();
    }

    private void changeState(int newState) {
        state = newState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
