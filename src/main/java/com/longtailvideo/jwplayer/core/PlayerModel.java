package com.longtailvideo.jwplayer.core;

/**
 * State of the player that the native side keeps.
 */
public class PlayerModel {
    /**
     * Whether the web player shows its controls; ads hide them while they play.
     */
    public boolean controlsEnabled = true;
}
