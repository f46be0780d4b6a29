/*
 * On each periodic run, reads the provider's position and duration and reports them to the web
 * player as a time event.
 */
package com.longtailvideo.jwplayer.core.workers;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;

/**
 * Tells the web player the position and duration of the content while it plays.
 */
public final class ProgressWorker extends PeriodicWorker {
    private final PlayerCore playerCore;
    private final ExoProvider provider;

    public ProgressWorker(PlayerCore playerCore, ExoProvider provider) {
        this.playerCore = playerCore;
        this.provider = provider;
    }

    @Override
    protected void doWork() {
        // Milliseconds become seconds by float division, so 90500 ms is sent as 90.5.
        playerCore.evaluateJavascript("triggerEvent('time', '" + provider.providerId + "', "
                + provider.getPosition() / 1000f + ", " + provider.getDuration() / 1000f + ");");
    }
}
