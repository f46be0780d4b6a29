package com.google.android.exoplayer.chunk;

/**
 * Stand-in for the format of an ExoPlayer 1.x media chunk (see ExoPlayer).
 */
public class Format {
    public String id;
    public String mimeType;
    public int width;
    public int height;
    public float frameRate;
    public int audioChannels;
    public int audioSamplingRate;
    public int bitrate;
    public String language;
}
