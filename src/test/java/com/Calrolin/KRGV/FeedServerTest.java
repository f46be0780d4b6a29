package com.Calrolin.KRGV;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Tests against the feed server. Each ends once the background work it started has ended, so that
 * none of it lands in the next test, and with the server's data as it was.
 */
public abstract class FeedServerTest {

    @BeforeClass
    public static void startFeedServer() throws Exception {
        FeedServerProcess.start();
    }

    /**
     * The file of the server's data that it serves, which a test may change.
     */
    protected static Path served(String file) {
        return Paths.get("target/feed-server-data", file);
    }

    @After
    public void finishBackgroundWork() throws Exception {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Path data = Paths.get("stubs/feed-server/data");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Files.copy(file, served(data.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
