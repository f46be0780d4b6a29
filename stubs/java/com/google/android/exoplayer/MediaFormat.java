package com.google.android.exoplayer;

/**
 * Stand-in for an ExoPlayer 1.x track format (see ExoPlayer).
 */
public class MediaFormat {
    public String trackId;
    public String mimeType;
    public boolean adaptive;
    public int width;
    public int height;
    public int bitrate;
    public String language;
}
