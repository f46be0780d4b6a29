/*
 * Exercises the section list screen in several scenarios. These cover the heading, ad banner,
 * first story, elapsed-time labels and paging by load-more scrolls. They also cover a failed page
 * that is retried, a failure that completes after the screen is gone, and the feature row's play
 * button. Each test starts on HOME through the before method. Loaded rows are read back through
 * the shared NewsReusableModel singleton, so ids reflects whatever pages the list has merged, and
 * the sub-list test reuses it.
 */
package com.Calrolin.KRGV.fragment;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.TextView;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.utils.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Nh1ItemsFragmentTest extends FeedServerTest {
    /**
     * Rebuilt for every test by the before method; list is the HOME screen's load-more list.
     */
    private Activity main;
    private View screen;
    private LoadMoreListView list;

    @Before
    public void openTheFirstSection() throws Exception {
        main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment start = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "HOME");
        screen = AppDriver.waitForScreen(main, Nh1ItemsFragment.class, start).getView();
        list = (LoadMoreListView) screen.findViewById(R.id.nh1ItemsListview);
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Returns the list ids of every item held by the singleton, in order, so tests can compare the
     * merged page order as one list.
     */
    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (CompleteListModel item : NewsReusableModel.getInstance().getItems_complete_data()) {
            ids.add(item.getAttr_list_id());
        }
        return ids;
    }

    /**
     * Reports a touch scroll, then a scroll whose visible rows reach the last one, which the list
     * takes as a request for its next page. It then sleeps half a second and passes once through
     * waitFor with a condition already true.
     */
    private void scrollToTheEnd() throws Exception {
        int count = list.getAdapter().getCount();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible row 0, with both visible count and total equal to count; for example, with
        // 4 rows, rows 0 to 3 all count as shown.
        list.onScroll(list, 0, count, count);
        Thread.sleep(500);
        waitFor(() -> true);
    }

    @Test
    public void showsTheSectionWithItsFirstStoryAndLoadsMorePagesUntilOneIsEmpty() throws Exception {
        assertEquals("HOME", ((TextView) screen.findViewById(R.id.nh1ItemsHeadingTextview)).getText().toString());
        assertEquals("https://www.station-news.example/androidv2/htmladview.cfm?zoneid=101",
                shadowOf((WebView) screen.findViewById(R.id.nh1ItemAddWebview)).getLastLoadedUrl());
        CompleteListModel first = NewsReusableModel.getInstance().getItems_complete_data().get(0);
        assertEquals("<p>The council voted five to two.</p>", first.getChilditem().getFull_story());
        View row = list.getAdapter().getView(1, null, list);
        // Either minute is accepted because the elapsed-time label depends on when the check runs.
        assertTrue(((TextView) row.findViewById(R.id.nh1SubItemTimeTextView)).getText().toString().matches("1h 3[56]m"));

        scrollToTheEnd();
        // One scroll merges the next page into the same shared list, seven ids in the order shown.
        waitFor(() -> ids().size() == 7);
        assertEquals(Arrays.asList("1001", "1002", "9001", "1003", "1004", "1005", "1006"), ids());
        // A further scroll adds no rows, so the adapter stays at seven.
        scrollToTheEnd();
        assertEquals(7, list.getAdapter().getCount());

        // Tapping row 1 opens the story pager on position 1, matching the row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.subItemLayout).performClick();
        View pager = AppDriver.waitForScreen(main, Nh1ItemsSubListFragment.class).getView();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.nh1ItemListViewPager)).getCurrentItem());
    }

    @Test
    public void aPageTheServerFailsIsAskedForAgainAtTheNextScroll() throws Exception {
        // With the served page file removed, the next-page request fails and the server-error
        // toast is expected.
        Files.delete(served("lists/home.xml"));
        scrollToTheEnd();
        waitFor(() -> "There is a problem occured at server plz try again later".equals(ShadowToast.getTextOfLatestToast()));

        // Restoring the file and scrolling again must request the same page again rather than skip
        // past it.
        Files.copy(Paths.get("stubs/feed-server/data/lists/home.xml"), served("lists/home.xml"));
        scrollToTheEnd();
        waitFor(() -> ids().size() == 7);
        assertEquals(Arrays.asList("1001", "1002", "9001", "1003", "1004", "1005", "1006"), ids());
    }

    @Test
    public void aPageThatFailsAfterTheListLeftItsActivityShowsNothing() throws Exception {
        Files.delete(served("lists/home.xml"));
        // Occupies the serial AsyncTask executor until released, so the page request queued by the
        // scroll cannot run before the list's fragment is popped.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> hold.await(5, TimeUnit.SECONDS)));
        scrollToTheEnd();
        ((FragmentActivity) main).getSupportFragmentManager().popBackStackImmediate();
        // Released only after the pop, so the failing request completes after the list has left
        // its activity.
        hold.countDown();

        // No toast may appear for a failure that arrives once the list is gone.
        finishBackgroundWork();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeatureStorysPlayButtonShowsOnItsVideoSlideOnlyAfterOtherRowsAreBound() throws Exception {
        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "NEWS");
        LoadMoreListView news = (LoadMoreListView) AppDriver.waitForScreen(main, Nh1ItemsFragment.class, home)
                .getView().findViewById(R.id.nh1ItemsListview);
        // Waits until NEWS has replaced the HOME items in the singleton and its first item has a
        // child story, since the feature row reads it.
        waitFor(() -> news.getAdapter() != null && ids().get(0).equals("1101")
                && NewsReusableModel.getInstance().getItems_complete_data().get(0).getChilditem() != null);
        View feature = news.getAdapter().getView(0, null, news);
        // Binding a second row after the feature row is part of the scenario: the play button's
        // state must still follow the slides.
        news.getAdapter().getView(1, null, news);
        Gallery gallery = (Gallery) feature.findViewById(R.id.nh1ItemViewPager);
        View play = feature.findViewById(R.id.nh1ItemVideoPlayImageview);

        // Selecting slide 1 hides the play image; going back to slide 0, the video slide, shows it
        // again.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 1, 1);
        assertEquals(View.GONE, play.getVisibility());
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
