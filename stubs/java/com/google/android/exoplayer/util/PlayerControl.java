package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

/**
 * Stand-in for the ExoPlayer 1.x media controls (see ExoPlayer).
 */
public class PlayerControl {
    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    /**
     * ExoPlayer's version also seeks and reports time; this one doesn't.
     */
    public boolean canPause() {
        return true;
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void start() {
        player.setPlayWhenReady(true);
    }
}
