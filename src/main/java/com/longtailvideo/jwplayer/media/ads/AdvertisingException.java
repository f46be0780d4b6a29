package com.longtailvideo.jwplayer.media.ads;

/**
 * Advertising that is set up in a way the player can't play.
 */
public class AdvertisingException extends RuntimeException {

    public AdvertisingException(String message) {
        super(message);
    }
}
