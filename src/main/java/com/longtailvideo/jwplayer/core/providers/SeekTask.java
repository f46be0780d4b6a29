/*
 * Runs on its own thread, checking every 200 ms until the provider's player field is non-null and
 * then seeking it to the stored millisecond position. If the thread is interrupted, the seek is
 * dropped.
 */
package com.longtailvideo.jwplayer.core.providers;

/**
 * Waits until the provider has a player attached, then seeks it.
 */
public final class SeekTask implements Runnable {
    final ExoProvider provider;
    final long positionMs;

    public SeekTask(ExoProvider provider, long positionMs) {
        this.provider = provider;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        try {
            while (provider.player == null) {
                Thread.sleep(200);
            }
            provider.player.seekTo(positionMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
