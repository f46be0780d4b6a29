/*
 * Waits on the controller's adsLoadedLatch, which onAdsManagerLoaded counts down. It then replaces
 * each IMA post-roll cue point of -1 with the content duration in seconds and hands the cue points
 * to the AdPlayerBridge.
 */
package com.longtailvideo.jwplayer.ima;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CuePointUpdater implements Runnable {
    final ImaController controller;
    final CountDownLatch latch;

    public CuePointUpdater(ImaController controller, CountDownLatch latch) {
        this.controller = controller;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            // Blocks until this cycle's manager exists; an interrupt prints the trace and sends
            // nothing.
            latch.await();
            List<Float> cuePoints = controller.adsManager.getAdCuePoints();
            for (int i = 0; i < cuePoints.size(); i++) {
                if (cuePoints.get(i) == -1) {
                    cuePoints.set(i, controller.contentProvider.getDuration() / 1000.0f);
                }
            }
            // Passes on the result of a second getAdCuePoints call.
            controller.adPlayerBridge.setCuePoints(controller.adsManager.getAdCuePoints());

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
