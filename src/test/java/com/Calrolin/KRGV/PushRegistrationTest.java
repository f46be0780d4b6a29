/*
 * Checks that the main screen registers its push receivers while resumed and drops them while
 * paused, and that registration answers reach its printed output. The main activity is built
 * through a controller so the test can pause and resume it, and standard output is captured across
 * that span to read what the app prints.
 */
package com.Calrolin.KRGV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends FeedServerTest {

    /**
     * Counts the receivers registered for an action that is named with the app's package name as
     * its prefix.
     */
    private static int receivers(Application app, String action) {
        return shadowOf(app).getReceiversForIntent(new Intent(app.getPackageName() + action)).size();
    }

    @Test
    public void theReceiversListenWhileTheScreenShowsAndHandTheRegistrationAnswersOn() throws Exception {
        // The launch only supplies the intent with which the splash screen starts the main screen.
        Intent mainIntent = AppDriver.startedBy(AppDriver.launch(null));
        Application app = AppDriver.install();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured because the registration results are only printed, and the finally
        // restores the real stream even when an assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(receivers(app, ".action.PUSH_MESSAGE_RECEIVE") > 0);
            assertTrue(receivers(app, ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION") > 0);

            // Delivers a registration token the way the push library's broadcast would, while the
            // receivers are registered.
            app.sendBroadcast(new Intent(app.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION")
                    .putExtra("REGISTER_EVENT", "device-token"));
            shadowOf(Looper.getMainLooper()).idle();

            main.pause();
            assertEquals(0, receivers(app, ".action.PUSH_MESSAGE_RECEIVE"));
            assertEquals(0, receivers(app, ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
            main.resume();
            assertTrue(receivers(app, ".action.PUSH_MESSAGE_RECEIVE") > 0);
        } finally {
            System.setOut(out);
        }
        // The captured text is the failure message, so a miss shows everything the app printed.
        assertTrue(printed.toString(), printed.toString().contains(" errorId=No push server is reachable"));
        assertTrue(printed.toString(), printed.toString().contains("push notification registrationId =device-token"));
    }
}
