package com.longtailvideo.jwplayer.events.listeners;

/**
 * Listeners of the web player's ad events.
 */
public interface AdvertisingEvents {

    interface OnAdCompleteListener {
        void onAdComplete(String tag);
    }

    interface OnAdErrorListener {
        void onAdError(String tag, String message);
    }
}
