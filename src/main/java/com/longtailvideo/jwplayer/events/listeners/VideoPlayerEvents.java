/*
 * Callbacks the app implements. JsBridge calls those it holds listeners for, on the main thread.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * Listeners of the web player's events.
 */
public interface VideoPlayerEvents {

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnPlayListener {
        /**
         * oldState is the state being left, parsed from the page's lower-case name, e.g. "paused"
         * as PAUSED.
         */
        void onPlay(PlayerState oldState);
    }

    interface OnPlaylistListener {
        void onPlaylist(List<PlaylistItem> playlist);
    }

    interface OnPlaylistItemListener {
        /**
         * item is the config playlist's entry at index, looked up when the event is sent.
         */
        void onPlaylistItem(int index, PlaylistItem item);
    }

    interface OnSetupErrorListener {
        void onSetupError(String message);
    }

    interface OnErrorListener {
        void onError(String message);
    }

    interface OnCaptionsListListener {
        void onCaptionsList(List<Caption> captions);
    }
}
