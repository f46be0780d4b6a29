package com.google.android.exoplayer;

/**
 * Stand-in for the ExoPlayer 1.x codec renderer (see ExoPlayer): only its error type.
 */
public abstract class MediaCodecTrackRenderer {

    public static class DecoderInitializationException extends Exception {
    }
}
