/*
 * Checks how the web page screen routes link clicks. It opens CONTESTS from the menu, hands URLs
 * straight to the WebView client and reads which activity, if any, was started. On that page, mail
 * links start a SENDTO intent, and other links start an activity that views them. On the WEATHER
 * then RADAR page, the same kind of link loads inside the WebView.
 */
package com.Calrolin.KRGV.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Nh1WebViewFragmentTest extends FeedServerTest {

    /**
     * Taps each entry in turn, so a folder comes before its child, then waits for the web page
     * fragment, passing shown to the wait unchanged.
     */
    private static Nh1WebViewFragment openPage(Activity main, Nh1WebViewFragment shown, String... entries) throws Exception {
        for (String entry : entries) {
            AppDriver.tapMenu(main, entry);
        }
        return AppDriver.waitForScreen(main, Nh1WebViewFragment.class, shown);
    }

    @Test
    public void loadsThePageAndRoutesItsLinksBySectionAndKind() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        Nh1WebViewFragment page = openPage(main, null, "CONTESTS");
        WebView contests = (WebView) page.getView();
        assertEquals("https://www.station.example/contests", shadowOf(contests).getLastLoadedUrl());
        WebViewClient links = shadowOf(contests).getWebViewClient();

        // A mailto link is handed to an ACTION_SENDTO intent carrying the full address as data.
        links.shouldOverrideUrlLoading(contests, "mailto:news@station.example");
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:news@station.example"), email.getData());

        // From the contests page, links to either host start an outside activity with the link as
        // data.
        links.shouldOverrideUrlLoading(contests, "https://www.wbrz.example/story");
        assertEquals(Uri.parse("https://www.wbrz.example/story"), shadowOf(main).getNextStartedActivity().getData());
        links.shouldOverrideUrlLoading(contests, "https://www.other.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        WebView radar = (WebView) openPage(main, page, "WEATHER", "RADAR").getView();
        // On the radar page the link loads in place and nothing is started, so routing depends on
        // the page as well as the link.
        shadowOf(radar).getWebViewClient().shouldOverrideUrlLoading(radar, "https://www.wbrz.example/radar/loop");
        assertEquals("https://www.wbrz.example/radar/loop", shadowOf(radar).getLastLoadedUrl());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
