package com.google.android.exoplayer.metadata.id3;

/**
 * Stand-in for an ExoPlayer 1.x ID3 frame (see ExoPlayer): its frame id and its text.
 */
public class Id3Frame {
    public final String id;
    public final String value;

    public Id3Frame(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
