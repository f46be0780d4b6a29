package com.longtailvideo.jwplayer.fullscreen;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the player out for fullscreen and back. By default fullscreen fills the player's parent;
 * a subclass changes the layout in doLayoutChanges.
 */
public class FullscreenHandler {
    private View playerView;
    private ViewGroup.LayoutParams normalLayoutParams;
    private boolean fullscreen;

    public FullscreenHandler() {
    }

    /**
     * The view that goes fullscreen.
     */
    public void setPlayerView(View playerView) {
        this.playerView = playerView;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen && playerView != null) {
            this.fullscreen = fullscreen;
            doLayoutChanges(fullscreen);
        }
    }

    protected void doLayoutChanges(boolean isFullscreen) {
        if (isFullscreen) {
            normalLayoutParams = playerView.getLayoutParams();
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (normalLayoutParams != null) {
            setLayoutParams(normalLayoutParams);
        }
    }

    protected void setLayoutParams(ViewGroup.LayoutParams params) {
        playerView.setLayoutParams(params);
    }
}
