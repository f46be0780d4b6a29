/*
 * Drives the main screen against the feed server. Each test launches the app through AppDriver,
 * reaches the main activity, and checks what the chosen section's fragment, the Items_pos
 * preferences and the NewsReusableModel singleton hold. Sections change through the menu or the
 * back control, and the tests check which fragment sits in the frame container after each step.
 * Fetches run on AsyncTask's serial executor, so one test blocks that executor with a held task to
 * show that back does not wait for the refetch.
 */
package com.Calrolin.KRGV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1SearchFragment;
import com.Calrolin.KRGV.fragment.Nh1VideosFragment;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.NewsReusableModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FeedServerTest {
    @Test
    public void opensTheFirstSectionInItsListsScreenAndOffersItsLiveStream() throws Exception {
        // The activity after the launched one is the main screen, and the home section's list
        // fragment must show before its data is checked.
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);

        // The section the screen opened is recorded in the Items_pos preferences, so reading them
        // checks which section was chosen, not just that some list shows.
        SharedPreferences section = main.getSharedPreferences("Items_pos", Context.MODE_PRIVATE);
        assertEquals("home", section.getString("Current_section_id", null));
        assertEquals("item", section.getString("Current_section_type", null));
        assertEquals("HomeVideoUrl", section.getString("HomeVideoType", null));
        // 1001 is the first list id of home, while news starts with 1101, so this shows that the
        // model holds home's data.
        assertEquals("1001", NewsReusableModel.getInstance().getItems_complete_data().get(0).getAttr_list_id());

        View liveButton = main.findViewById(R.id.actionBarVideoImageView);
        assertEquals(View.VISIBLE, liveButton.getVisibility());
        liveButton.performClick();
        // Under Robolectric the click only records a started intent, and its VideosUrls list holds
        // the section's one live stream.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList("https://cdn.example/live/krgv.m3u8"), video.getStringArrayListExtra("VideosUrls"));
    }

    @Test
    public void saysSoWhenTheServerFailsTheSection() throws Exception {
        // With the served home list gone, the first section's fetch fails; FeedServerTest copies
        // the file back after the test.
        Files.delete(served("lists/home.xml"));
        Activity main = AppDriver.next(AppDriver.launch(null));
        // Advancing the main looper's clock by a second runs posts due in that span before polling
        // for the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("There is a problem at server plz try again later", ShadowToast.getTextOfLatestToast());
        // A failed section adds no fragment to the frame container, so nothing shows behind the
        // toast.
        assertEquals(null, ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameContainer));
    }

    @Test
    public void backReturnsToThePreviousSectionOfItsTypeRefetchedAndEndsWithTheLast() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "NEWS");
        Nh1ItemsFragment news = AppDriver.waitForScreen(main, Nh1ItemsFragment.class, home);
        assertEquals("1101", NewsReusableModel.getInstance().getItems_complete_data().get(0).getAttr_list_id());

        // the refetch waits behind a held background task, and back must not wait for it
        CountDownLatch hold = new CountDownLatch(1);
        FutureTask<Boolean> held = new FutureTask<>(() -> hold.await(5, TimeUnit.SECONDS));
        // Queued first, the held task keeps the serial executor busy for up to five seconds, so
        // any fetch that back queues must wait behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(held);
        main.onBackPressed();
        // The held task still running proves that onBackPressed returned without waiting for the
        // executor, and the news fragment stays in the frame until the refetch ends.
        assertFalse(held.isDone());
        assertEquals(news, ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameContainer));
        // Releasing the hold lets the queued home refetch run, after which the preferences and the
        // model point at home again.
        hold.countDown();
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class, news);
        assertEquals("home", main.getSharedPreferences("Items_pos", Context.MODE_PRIVATE).getString("Current_section_id", null));
        assertEquals("1001", NewsReusableModel.getInstance().getItems_complete_data().get(0).getAttr_list_id());

        // With only home left in the section history, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void videosWithOneSectionLeftFallToTheDefaultBack() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "VIDEOS");
        AppDriver.waitForScreen(main, Nh1VideosFragment.class);

        // Back from videos with one section left takes the default path, which here returns to the
        // same home fragment instance without finishing the activity.
        main.onBackPressed();
        assertEquals(home, AppDriver.waitForScreen(main, Nh1ItemsFragment.class));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theBackControlStepsThroughTheSearchHistoryThenReturns() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        main.findViewById(R.id.actionBarSearchImageview).performClick();
        AppDriver.waitForScreen(main, Nh1SearchFragment.class);
        // The search fragment exposes its web view through a static field, which is how the test
        // reaches it.
        WebView search = Nh1SearchFragment.webview;
        assertEquals("https://www.newsapp.example/androidv2/pages/search.cfm", shadowOf(search).getLastLoadedUrl());
        // Pushing two history entries gives the web view a page to step back to.
        shadowOf(search).pushEntryToHistory("https://www.newsapp.example/androidv2/pages/search.cfm");
        shadowOf(search).pushEntryToHistory("https://www.newsapp.example/androidv2/pages/search.cfm?q=storm");

        View back = main.findViewById(R.id.actionBarMenuBackImageView_LL);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The first click steps the web view back once instead of leaving search.
        back.performClick();
        assertEquals(1, shadowOf(search).getGoBackInvocations());
        // The second click leaves search for the same home fragment, and the static web view field
        // is null afterwards.
        back.performClick();
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class, home);
        assertNull(Nh1SearchFragment.webview);
    }
}
