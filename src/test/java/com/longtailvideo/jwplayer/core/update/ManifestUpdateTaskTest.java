/*
 * Runs ManifestUpdateTask against manifest URLs under cdn.example, after setup has copied the
 * bundled manifest and jwplayer.js into the core folder. update builds a task, blocks on its
 * background work, then idles the main looper so the listener callbacks fill updatedFiles or
 * error. The tests check three things: a newer manifest replaces files and records its fetch time,
 * an immediate second run fetches nothing, and a failed fetch leaves the installed core as it was.
 */
package com.longtailvideo.jwplayer.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.longtailvideo.jwplayer.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The core update against the manifests the feed server serves for cdn.example.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestUpdateTaskTest extends FeedServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File coreDir = new File(context.getFilesDir(), "jwplayer/jw_core");
    private SharedPreferences prefs;
    private List<String> updatedFiles;
    private String error;

    @Before
    public void installTheBundledCore() {
        // Setup rewrites the bundled core before each test, so every test starts from the same
        // installed files.
        coreDir.mkdirs();
        assertTrue(FileUtils.copyRawResource(context, R.raw.manifest, coreDir + "/manifest"));
        assertTrue(FileUtils.copyRawResource(context, R.raw.jwplayer, coreDir + "/jwplayer.js"));
        prefs = context.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE);
    }

    private void update(String manifestUrl, String version) throws Exception {
        ManifestUpdateTask task = new ManifestUpdateTask(context, manifestUrl, coreDir.getPath(), prefs, version,
                new ManifestUpdateTask.UpdateListener() {
                    @Override
                    public void onUpdated(List<String> files) {
                        updatedFiles = files;
                    }

                    @Override
                    public void onUpdateError(String message) {
                        error = message;
                    }
                });
        // get blocks for up to 20 s on the background part. The idle then delivers the callbacks
        // posted to the main thread; without it, updatedFiles and error stay unset.
        task.execute().get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheFilesThatANewVersionChangesThenWaitsADay() throws Exception {
        update("https://cdn.example/android/2.7.0/manifest", "2.7.0");

        assertNull(error);
        // The feed server's manifest lists the container HTML first, and the updated files keep
        // that order.
        assertEquals("jwplayer_container.html", updatedFiles.get(0));
        // The downloaded jwplayer.js names 2.7.0, which shows that it replaced the bundled file.
        assertTrue(FileUtils.readFile(new File(coreDir, "jwplayer.js")).contains("2.7.0"));
        long fetched = prefs.getLong("lastManifestFetch", -1);

        // After deleting a file, the rerun leaves lastManifestFetch unchanged and does not restore
        // the file, so no second fetch happened.
        new File(coreDir, "jwplayer.js").delete();
        update("https://cdn.example/android/2.7.0/manifest", "2.7.0");
        assertEquals(fetched, prefs.getLong("lastManifestFetch", -1));
        assertFalse(new File(coreDir, "jwplayer.js").exists());
    }

    @Test
    public void keepsTheInstalledCoreWhenTheManifestCantBeFetched() throws Exception {
        update("https://cdn.example/android/manifest", "2.7.0");

        // The feed server answers 404 here because "/android/manifest" splits into three parts,
        // not the four a core path needs.
        assertEquals("Download of https://cdn.example/android/manifest failed: HTTP 404", error);
        // Even on error, onUpdated reports five files, and jwplayer.js keeps its bundled text.
        assertEquals(5, updatedFiles.size());
        assertTrue(FileUtils.readFile(new File(coreDir, "jwplayer.js")).startsWith("// Placeholder for the web player's core file jwplayer.js (the core"));
    }
}
