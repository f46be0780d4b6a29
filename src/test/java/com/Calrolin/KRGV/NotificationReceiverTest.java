/*
 * Follows a push notification from its broadcast to the story it opens. The receiver starts the
 * splash screen with the story id. The splash leads to the main screen, which shows the
 * pushed-story fragment filled from the served lists, and its play control starts the video screen
 * with ads placed around the story's video. The other tests launch with a storyId extra directly
 * and cover a single ad, a story without pictures, an unknown story and a failing server.
 */
package com.Calrolin.KRGV;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.Calrolin.KRGV.fragment.Nh1PushWushFragment;
import com.Calrolin.KRGV.jwplayer.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest extends FeedServerTest {

    /**
     * Reads the text of a TextView inside a fragment's view, both for assertions and for polling
     * until data has been bound.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Launches as a tapped push would, with the story id as the launch intent's extra, and returns
     * the screen after the launched one.
     */
    private static Activity pushedStory(String storyId) throws Exception {
        return AppDriver.next(AppDriver.launch(new Intent().putExtra("storyId", storyId)));
    }

    @Test
    public void anOpenedPushShowsItsStoryWithItsVideoAndAds() throws Exception {
        Application app = AppDriver.install();
        Bundle push = new Bundle();
        // The bundle's own id is 0 while its userdata JSON names 1101, and the assertions below
        // show that the JSON id is the one used.
        push.putString("id", "0");
        push.putString("title", "Port expansion begins");
        push.putString("userdata", "{\"id\":\"1101\"}");
        // setPackage limits the broadcast to this app, and idling the main looper runs the
        // receiver before the started activity is read.
        app.sendBroadcast(new Intent("com.Calrolin.KRGV.MESSAGE").setPackage(app.getPackageName()).putExtra("pushBundle", push));
        shadowOf(Looper.getMainLooper()).idle();

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("1101", splash.getStringExtra("storyId"));
        // The receiver also stores the id in the StoryIdPrefs preferences under STORYID.
        assertEquals("1101", app.getSharedPreferences("StoryIdPrefs", Context.MODE_PRIVATE).getString("STORYID", null));

        Activity main = AppDriver.next(AppDriver.start(splash));
        View story = AppDriver.waitForScreen(main, Nh1PushWushFragment.class).getView();
        // The title fills in only after the story's fetch returns, so the other fields are read
        // once it is non-empty.
        waitFor(() -> text(story, R.id.nh1ItemPushWushListTitleTextview).length() > 0);
        assertEquals("Port expansion begins", text(story, R.id.nh1ItemPushWushListTitleTextview));
        // The pattern accepts zero or one minute past the hour, so the check still holds if the
        // clock passes a minute boundary during the test.
        assertTrue(text(story, R.id.nh1ItemPushWushListTimeTextView).matches("1h [01]m"));
        assertEquals("By Ana Ruiz", text(story, R.id.nh1ItemPushWushListAuthorTextview));
        assertEquals("Work starts this week.", text(story, R.id.nh1ItemPushWushListDescTextview).trim());
        // Three gallery items for this story, against one in the test that removes the story's
        // images.
        assertEquals(3, ((Gallery) story.findViewById(R.id.pushGallery)).getAdapter().getCount());
        assertEquals("https://www.newsdesk.example/androidv2/htmladview.cfm",
                shadowOf((WebView) story.findViewById(R.id.itemPushWushListWebview)).getLastLoadedUrl());

        // The sleep gives background threads time to finish, and the always-true wait then idles
        // the main looper once so their results arrive before the play control is tapped.
        Thread.sleep(500);
        waitFor(() -> true);
        story.findViewById(R.id.nh1ItemPushWushVideoPlayImageview).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The story's own video is second, with one ad before it and two after it.
        assertEquals(Arrays.asList("https://cdn.example/ads/ad-a.mp4", "https://cdn.example/videos/1101.mp4",
                "https://cdn.example/ads/ad-b.mp4", "https://cdn.example/ads/ad-c.mp4"), video.getStringArrayListExtra("VideosUrls"));
    }

    @Test
    public void aPushWithItsIdOnlyInItsUserdataOpensThatStory() {
        Application app = AppDriver.install();
        Bundle push = new Bundle();
        push.putString("title", "Port expansion begins");
        push.putString("userdata", "{\"id\":\"1101\"}");
        app.sendBroadcast(new Intent("com.Calrolin.KRGV.MESSAGE").setPackage(app.getPackageName()).putExtra("pushBundle", push));
        shadowOf(Looper.getMainLooper()).idle();

        // Without an id key in the bundle, the story id still comes from userdata.
        assertEquals("1101", shadowOf(app).getNextStartedActivity().getStringExtra("storyId"));
    }

    @Test
    public void aStoryWithOneAdPlaysItBeforeTheVideo() throws Exception {
        Activity main = pushedStory("1003");
        View story = AppDriver.waitForScreen(main, Nh1PushWushFragment.class).getView();
        waitFor(() -> text(story, R.id.nh1ItemPushWushListTitleTextview).length() > 0);
        Thread.sleep(500);
        waitFor(() -> true);
        story.findViewById(R.id.nh1ItemPushWushVideoPlayImageview).performClick();

        // With a single ad, the ad comes first and the story's video follows.
        assertEquals(Arrays.asList("https://cdn.example/ads/ad-d.mp4", "https://cdn.example/videos/1003.mp4"),
                shadowOf(main).getNextStartedActivity().getStringArrayListExtra("VideosUrls"));
    }

    @Test
    public void aPushedStoryWithoutPicturesStillOffersItsVideo() throws Exception {
        String list = new String(Files.readAllBytes(served("lists/news.xml")), StandardCharsets.UTF_8);
        // The regex removes each image element of story 1101 whose file name has exactly one
        // character after the dash, leaving the story with no listed pictures.
        Files.write(served("lists/news.xml"), list.replaceAll("<image>https://www.news-site.example/images/1101-.\\.jpg</image>", "")
                .getBytes(StandardCharsets.UTF_8));
        Activity main = pushedStory("1101");
        View story = AppDriver.waitForScreen(main, Nh1PushWushFragment.class).getView();
        waitFor(() -> text(story, R.id.nh1ItemPushWushListTitleTextview).length() > 0);
        // Even without pictures the gallery holds one item, and the play control below must still
        // start the video screen.
        assertEquals(1, ((Gallery) story.findViewById(R.id.pushGallery)).getAdapter().getCount());

        Thread.sleep(500);
        waitFor(() -> true);
        story.findViewById(R.id.nh1ItemPushWushVideoPlayImageview).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAStoryReturnsToTheMainScreen() throws Exception {
        // No served list holds story 999999, so the pushed fragment starts the main screen again
        // instead of showing a story.
        Activity main = pushedStory("999999");
        AppDriver.waitForScreen(main, Nh1PushWushFragment.class);

        Intent back = AppDriver.startedBy(main);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsItsToast() throws Exception {
        // A pushed id of latest makes the story's fetch fail, and the fragment shows the same
        // server-problem toast as the main screen.
        Activity main = pushedStory("latest");
        AppDriver.waitForScreen(main, Nh1PushWushFragment.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("There is a problem at server plz try again later", ShadowToast.getTextOfLatestToast());
    }
}
