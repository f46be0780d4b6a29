package com.google.android.exoplayer.util;

import android.util.Log;

/**
 * Stand-in for the ExoPlayer 1.x verbose logging switch (see ExoPlayer).
 */
public final class VerboseLogUtil {

    public static boolean isTagEnabled(String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }
}
