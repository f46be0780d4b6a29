package com.Calrolin.KRGV;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Tests against the feed server. Each ends once the background work it started has ended, so that
 * none of it lands in the next test.
 */
public abstract class FeedServerTest {

    @BeforeClass
    public static void startFeedServer() throws Exception {
        FeedServerProcess.start();
    }

    @After
    public void finishBackgroundWork() throws Exception {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
