/*
 * Drives the story pager opened from a section row. It checks page contents, swipes that skip ad
 * pages, and loading the next page when the last story is reached. It also checks the video intent
 * built from a story's ads and video, and the share dialog. openStory launches the app and opens
 * the pager at a row, page returns the view at a position, and playedFrom combines both with a tap
 * on the video image. Both fields are set only by openStory, so each test calls it, directly or
 * through playedFrom, before using them.
 */
package com.Calrolin.KRGV.fragment;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.jwplayer.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Nh1ItemsSubListFragmentTest extends FeedServerTest {
    private Activity main;
    private ViewPager pager;

    private void openStory(int row) throws Exception {
        main = AppDriver.next(AppDriver.launch(null));
        pager = AppDriver.openStoryPager(main, row);
    }

    private View page(int position) throws Exception {
        return AppDriver.storyPage(pager, position);
    }

    private Intent playedFrom(int row) throws Exception {
        openStory(row);
        // Taps the video image on the page at the same position as the row that was opened.
        page(row).findViewById(R.id.nh1ItemVideoPagerImageview).performClick();
        return AppDriver.startedBy(main);
    }

    @Test
    public void showsAStorysGalleryAndPageAndSwipesOverAdsBothWays() throws Exception {
        openStory(3);
        // Asking for 2 from position 3 lands on 1, because position 2 is passed over in the
        // direction of travel; asking for 2 from 1 lands on 3.
        pager.setCurrentItem(2);
        assertEquals(1, pager.getCurrentItem());
        View story = page(1);
        assertEquals("https://www.newsstation.example/androidv2/pages/news_view_mixed.cfm?newsid=1002",
                shadowOf((WebView) story.findViewById(R.id.itemListWebview)).getLastLoadedUrl());
        assertEquals(2, ((Gallery) story.findViewById(R.id.gallery1)).getAdapter().getCount());

        pager.setCurrentItem(2);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void reachingTheLastStoryAppendsTheSectionsNextPage() throws Exception {
        openStory(1);
        // Reaching position 3, the last story, is expected to fetch the section's next page and
        // grow the adapter to seven pages.
        pager.setCurrentItem(3);
        waitFor(() -> pager.getAdapter().getCount() == 7);

        assertEquals(Arrays.asList("1001", "1002", "9001", "1003", "1004", "1005", "1006"), Nh1ItemsFragmentTest.ids());
        // Position 5 holds the story with id 1005 in the merged order.
        pager.setCurrentItem(5);
        assertEquals("https://www.newsstation.example/androidv2/pages/news_view_mixed.cfm?newsid=1005",
                shadowOf((WebView) page(5).findViewById(R.id.itemListWebview)).getLastLoadedUrl());
    }

    @Test
    public void theVideoButtonPlaysTheFirstAdThenTheStorysVideoThenTheOtherAds() throws Exception {
        // Row 0's intent lists the first ad, then the story's video, then the remaining ads, with
        // the captions URL in its own extra.
        Intent video = playedFrom(0);

        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList("https://cdn.example/ads/ad-a.mp4", "https://cdn.example/videos/1001.mp4",
                "https://cdn.example/ads/ad-b.mp4", "https://cdn.example/ads/ad-c.mp4"), video.getStringArrayListExtra("VideosUrls"));
        assertEquals("https://cdn.example/captions/1001.vtt", video.getStringExtra("VideosUrlVTT"));
    }

    @Test
    public void aStoryWithOneAdPlaysItBeforeTheVideoWhosePictureLeadsItsGallery() throws Exception {
        Intent video = playedFrom(3);
        // The gallery adapter keeps its pictures in a field named images, read by reflection; the
        // first should be the video's picture.
        List<String> pictures = ReflectionHelpers.getField(((Gallery) page(3).findViewById(R.id.gallery1)).getAdapter(), "images");
        assertTrue(pictures.get(0), pictures.get(0).endsWith("/images/1003-video.jpg"));

        assertEquals(Arrays.asList("https://cdn.example/ads/ad-d.mp4", "https://cdn.example/videos/1003.mp4"),
                video.getStringArrayListExtra("VideosUrls"));
    }

    @Test
    public void theShareButtonOpensTheShareDialog() throws Exception {
        // Story 1's share image is expected to show a dialog with nh1FbButton visible.
        openStory(1);
        page(1).findViewById(R.id.nh1ItemListUploadImageView).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.nh1FbButton).getVisibility());
    }
}
