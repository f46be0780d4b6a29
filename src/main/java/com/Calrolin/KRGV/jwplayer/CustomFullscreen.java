/*
 * Fullscreen handler for the JW Player view that keeps a fixed height chosen at construction. It
 * runs the library's own layout changes first, and on entering fullscreen it then gives the player
 * a full-width layout with that fixed height.
 */
package com.Calrolin.KRGV.jwplayer;

import android.util.Log;
import android.widget.RelativeLayout;

import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;

public class CustomFullscreen extends FullscreenHandler {
    private int fullscreenHeight;
    private int fullscreenWidth;

    public CustomFullscreen(int fixedWidth, int fixedHeight) {
        super();
        fullscreenHeight = fixedHeight;
        fullscreenWidth = fixedWidth;
    }

    @Override
    protected void doLayoutChanges(boolean isFullscreen) {
        Log.d("GEORGE","doLayoutChanges"+isFullscreen);
        super.doLayoutChanges(isFullscreen);
        if (isFullscreen) {
            // Runs after super, so these params replace whatever the parent set. Leaving
            // fullscreen keeps the parent's layout.
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fullscreenHeight));
        }
    }
}
