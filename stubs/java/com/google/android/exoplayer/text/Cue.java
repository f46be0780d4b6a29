package com.google.android.exoplayer.text;

/**
 * Stand-in for an ExoPlayer 1.x subtitle cue (see ExoPlayer).
 */
public class Cue {
}
