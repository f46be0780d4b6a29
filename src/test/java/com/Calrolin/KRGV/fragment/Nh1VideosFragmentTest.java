/*
 * Checks the videos screen: its heading, the featured row with its one-slide gallery and the
 * elapsed-time label. It also checks a failed next page that is asked for again, and the intent
 * started by the play button. scrollToTheEnd is shared with the audio test. Unlike the items
 * test's helper, it neither sleeps nor waits, so callers follow it with waitFor.
 */
package com.Calrolin.KRGV.fragment;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.TextView;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.utils.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Nh1VideosFragmentTest extends FeedServerTest {

    /**
     * Reports a touch scroll and then a scroll whose visible rows run from 0 through the last row,
     * which makes the list request its next page.
     */
    static void scrollToTheEnd(LoadMoreListView list) {
        int count = list.getAdapter().getCount();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, count, count);
    }

    @Test
    public void listsTheVideosWithTheFeaturedOneLoadsMoreAndPlaysAVideoBetweenItsAds() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.tapMenu(main, "VIDEOS");
        View screen = AppDriver.waitForScreen(main, Nh1VideosFragment.class).getView();
        LoadMoreListView list = (LoadMoreListView) screen.findViewById(R.id.nh1VideosListview);

        assertEquals("VIDEOS", ((TextView) screen.findViewById(R.id.nh1VideosHeadingTextview)).getText().toString());
        View featured = list.getAdapter().getView(0, null, list);
        assertEquals("Morning news", ((TextView) featured.findViewById(R.id.nh1VideoTitleTextview)).getText().toString());
        assertEquals(1, ((Gallery) featured.findViewById(R.id.nh1VideoViewPager)).getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Either minute is accepted because the label depends on when the check runs.
        assertTrue(((TextView) row.findViewById(R.id.nh1VideoSubTimeTextView)).getText().toString().matches("1h 3[01]m"));

        // Removing the page file makes the request fail with the server-error toast; restoring it
        // and scrolling again must reach five rows, so the failed page is requested again.
        Files.delete(served("lists/videos.xml"));
        scrollToTheEnd(list);
        waitFor(() -> "There is a problem occured at server plz try again later".equals(ShadowToast.getTextOfLatestToast()));
        Files.copy(Paths.get("stubs/feed-server/data/lists/videos.xml"), served("lists/videos.xml"));
        scrollToTheEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 5);

        // The play image of the featured row bound before paging still starts the video, placed
        // between its two ads, with captions in a separate extra.
        featured.findViewById(R.id.nh1VideoPlayImageview).performClick();
        Intent video = AppDriver.startedBy(main);
        assertEquals(Arrays.asList("https://cdn.example/ads/ad-a.mp4", "https://cdn.example/video/2001.mp4",
                "https://cdn.example/ads/ad-b.mp4"), video.getStringArrayListExtra("VideosUrls"));
        assertEquals("https://cdn.example/captions/2001.vtt", video.getStringExtra("VideosUrlVTT"));
    }
}
