package com.longtailvideo.jwplayer;

/**
 * Settings of the player SDK.
 */
public final class JwConfig {
    /**
     * Copies the bundled core files again on the next start, even when they are installed.
     */
    public static boolean forceCoreCopy = false;
}
