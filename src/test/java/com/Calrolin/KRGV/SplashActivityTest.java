/*
 * Checks the splash screen that loads the section list before the main screen. On a good answer it
 * starts the main screen with any pushed story id and finishes. On an empty answer, a missing file
 * or no network it shows a retry layout, whose refresh image fetches again.
 */
package com.Calrolin.KRGV;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.Calrolin.KRGV.model.MenuItemsModel;
import com.Calrolin.KRGV.model.NewsReusableModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends FeedServerTest {
    @Test
    public void loadsTheSectionsAndOpensTheMainScreenWithThePushedStory() throws Exception {
        Activity splash = AppDriver.launch(new Intent().putExtra("storyId", "1001"));

        // The story id from the launch intent is passed on in the main screen's intent.
        Intent main = AppDriver.startedBy(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1001", main.getStringExtra("storyId"));
        assertTrue(splash.isFinishing());
        // The loaded sections are kept in the NewsReusableModel singleton for the screens that
        // follow.
        List<MenuItemsModel> sections = NewsReusableModel.getInstance().getMenus_data();
        assertEquals(6, sections.size());
        assertEquals("HOME", sections.get(0).getSection_name());
    }

    @Test
    public void showsTheRetryLayoutOnABadAnswerAndItsRefreshImageFetchesAgain() throws Exception {
        // An empty sections file is a bad answer, as opposed to the missing file used further
        // down.
        Files.write(served("sections.xml"), new byte[0]);
        Activity splash = AppDriver.launch(null);
        View retry = splash.findViewById(R.id.error_layout);
        waitFor(() -> {
            // Each poll also advances the main looper's clock by half a second, since idle alone
            // runs only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return retry.getVisibility() == View.VISIBLE;
        });

        Files.delete(served("sections.xml"));
        splash.findViewById(R.id.imageView1).performClick();
        // The refresh hides the retry layout at once, and with the file now missing the fetch
        // fails and shows it again.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // Restoring the stub copy lets the next refresh load the sections and move on to the main
        // screen.
        Files.copy(Paths.get("stubs/feed-server/data/sections.xml"), served("sections.xml"));
        splash.findViewById(R.id.imageView1).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.startedBy(splash).getComponent().getClassName());
    }

    @Test
    public void offlineAsksForTheNetworkAndItsRefreshImageFetchesOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back before the final refresh.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = AppDriver.launch(null);
        // Advancing four seconds of looper time runs any posts due in that span while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("Check your network connection once", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.error_layout).getVisibility());
        splash.findViewById(R.id.imageView1).performClick();
        // A refresh while still offline shows the network toast a second time instead of fetching.
        assertEquals(2, ShadowToast.shownToastCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        splash.findViewById(R.id.imageView1).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.startedBy(splash).getComponent().getClassName());
    }
}
