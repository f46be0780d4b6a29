package com.google.android.exoplayer;

/**
 * Stand-in for an ExoPlayer 1.x available time range (see ExoPlayer): fixed bounds.
 */
public final class TimeRange {
    private final long startMs;
    private final long endMs;

    /**
     * ExoPlayer 1.x's TimeRange is an interface; its StaticTimeRange takes microseconds, not
     * milliseconds.
     */
    public TimeRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public long[] getCurrentBoundsMs(long[] out) {
        if (out == null || out.length < 2) {
            out = new long[2];
        }
        out[0] = startMs;
        out[1] = endMs;
        return out;
    }

    public long[] getCurrentBoundsUs(long[] out) {
        out = getCurrentBoundsMs(out);
        out[0] *= 1000;
        out[1] *= 1000;
        return out;
    }
}
