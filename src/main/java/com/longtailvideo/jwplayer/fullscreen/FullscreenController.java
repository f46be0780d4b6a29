package com.longtailvideo.jwplayer.fullscreen;

/**
 * Holds the app's fullscreen handler for the parts of the player that change fullscreen.
 */
public class FullscreenController {
    public FullscreenHandler fullscreenHandler;
}
