/*
 * Checks that stop returns even when the worker's thread has already died from an exception thrown
 * in doWork.
 */
package com.longtailvideo.jwplayer.core.workers;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PeriodicWorkerTest {

    @Test
    public void stopsAWorkerWhoseThreadHasEnded() throws Exception {
        // The latch shows that doWork ran before the thread is expected to have ended.
        CountDownLatch worked = new CountDownLatch(1);
        PeriodicWorker failing = new PeriodicWorker() {
            @Override
            protected void doWork() {
                worked.countDown();
                throw new IllegalStateException("the player is gone");
            }
        };
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        // A no-op default handler keeps the thrown exception from being reported, and finally
        // restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        try {
            failing.start();
            worked.await(5, TimeUnit.SECONDS);
            // The extra 200 ms gives the thread time to terminate after the throw.
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }

        // stop runs on its own daemon thread, so a hang fails the assert after 5 s instead of
        // blocking the run.
        Thread stopper = new Thread(failing::stop);
        stopper.setDaemon(true);
        stopper.start();
        stopper.join(5000);
        assertFalse(stopper.isAlive());
    }
}
