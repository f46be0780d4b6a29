package com.Calrolin.KRGV;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Google Analytics keeps process-wide state that outlives a test's application; this test runs in a
 * sandbox of its own (its graphics mode sets it apart) so that Analytics starts with its app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest extends FeedServerTest {

    /** The hits handed to Google Analytics, as its log tells them. */
    private static String hits() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.startsWith("Hit delivery requested: ")) {
                hits.append(item.msg).append('\n');
            }
        }
        return hits.toString();
    }

    @Test
    public void eachScreenSendsItsScreenAndEventHitsAndTheSplashItsFirebaseEvent() throws Exception {
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        waitFor(() -> hits().contains("cd=Station Items Fragment"));

        for (String hit : new String[]{"cd=Newsroom Splash Activity", "ea=Splash Screen", "cd=MainActivity",
                "ea=Home Screen", "ea=Items Screen"}) {
            assertTrue(hit, hits().contains(hit));
        }
        assertEquals("Logging event: select_content", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.split(" Bundle")[0]);
    }
}
