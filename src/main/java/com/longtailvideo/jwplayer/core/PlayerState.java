package com.longtailvideo.jwplayer.core;

/**
 * The states of the web player.
 */
public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE
}
