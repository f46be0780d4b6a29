package com.google.android.exoplayer.audio;

/**
 * Stand-in for the ExoPlayer 1.x audio output (see ExoPlayer): only its error types.
 */
public final class AudioTrack {

    public static final class InitializationException extends Exception {
    }

    public static final class WriteException extends Exception {
    }
}
