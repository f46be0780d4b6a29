package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA progress of a video (see ImaSdkFactory), in milliseconds.
 */
public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;

    /** Only the current time is read here; the duration is -1 when it is not known. */
    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
    }

    /** Seconds. */
    public float getCurrentTime() {
        return currentTimeMs / 1000f;
    }
}
