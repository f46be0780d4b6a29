/*
 * Drives the app from launch to the ads screen by handing an ad URL to the home banner WebView's
 * client, then checks that the ads screen loads it and starts an activity with it as data. The
 * test continues inside that screen. A followed link loads in place, and page start and finish
 * events leave no dialog showing. Back presses then step through the WebView history before
 * leaving. The back presses come from the WebView's own key listener and from the action bar back
 * image, and one running count of goBack calls checks both.
 */
package com.Calrolin.KRGV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Nh1AdsFragmentTest extends FeedServerTest {
    /**
     * Ad link given to both WebView clients; the query suffixes added below turn it into distinct
     * history entries.
     */
    private static final String AD = "https://www.station-news.example/ads/offer.cfm";

    @Test
    public void anAdLinkOpensInTheAdsPageWhoseHistoryTheBackControlStepsThrough() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment items = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        WebView banner = (WebView) items.getView().findViewById(R.id.nh1ItemAddWebview);

        // Calls the banner's client directly, as a tapped link would, so no page has to render for
        // the navigation to start.
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, AD);
        AppDriver.waitForScreen(main, Nh1AdsFragment.class);
        // Read from a static field of the fragment, which the end of the test expects to be null
        // once the ads screen is left.
        WebView ads = Nh1AdsFragment.webview;
        assertEquals(AD, shadowOf(ads).getLastLoadedUrl());
        assertEquals(Uri.parse(AD), shadowOf(main).getNextStartedActivity().getData());

        shadowOf(ads).getWebViewClient().shouldOverrideUrlLoading(ads, AD + "?step=2");
        assertEquals(AD + "?step=2", shadowOf(ads).getLastLoadedUrl());
        // A start, a second start for a redirected URL, then a finish; afterwards every dialog
        // shown so far must be dismissed.
        shadowOf(ads).getWebViewClient().onPageStarted(ads, AD + "?step=2", null);
        shadowOf(ads).getWebViewClient().onPageStarted(ads, AD + "?step=3", null);
        shadowOf(ads).getWebViewClient().onPageFinished(ads, AD + "?step=3");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // Three history entries give the back handling something to step through before the screen
        // itself is left.
        shadowOf(ads).pushEntryToHistory(AD);
        shadowOf(ads).pushEntryToHistory(AD + "?step=2");
        shadowOf(ads).pushEntryToHistory(AD + "?step=3");
        // The key listener is not public on View, so it is read by reflection through the view's
        // ListenerInfo.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(ads, "mListenerInfo"), "mOnKeyListener");
        // A down and an up event together are expected to produce exactly one goBack.
        keys.onKey(ads, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(ads, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(ads).getGoBackInvocations());
        View back = main.findViewById(R.id.actionBarMenuBackImageView);
        back.performClick();
        assertEquals(2, shadowOf(ads).getGoBackInvocations());
        // The third back click leaves the ads screen for the items screen, after which the static
        // WebView is expected to be null.
        back.performClick();
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class, items);
        assertNull(Nh1AdsFragment.webview);
    }
}
