/*
 * Checks AdScheduler and ImaController as the player inside VideoActivity loads a playlist item
 * that carries six ad breaks. Setup loads the item and routes it through the exo provider. It then
 * signals item 0 from the page so the scheduler builds its queue, while scripts records what is
 * evaluated back into the page. The tests cover queue order, dropping a break whose ad request
 * fails, mapping IMA events to page events, and turning each kind of offset into milliseconds.
 */
package com.longtailvideo.jwplayer.ima;

import static com.Calrolin.KRGV.TestSupport.playerWebView;
import static com.Calrolin.KRGV.TestSupport.startWithLoadedCore;
import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.TestSupport;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.core.providers.ProviderRouter;
import com.longtailvideo.jwplayer.exoplayer.ExoPlaybackSource;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * IMA ads of a playlist item, through the player as VideoActivity hosts it; the tests play the
 * web player's page, and IMA's part beyond the stand-in's answer of no ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingWebView.class)
public class AdSchedulerTest extends FeedServerTest {
    private JsBridge page;
    private ExoProvider content;
    private AdScheduler scheduler;
    private List<String> scripts;

    /**
     * Each break holds one IMA ad whose tag URL ends in its offset string, so a failed tag points
     * back to its break.
     */
    private static AdBreak adBreak(String offset) {
        return new AdBreak(offset, new com.longtailvideo.jwplayer.media.ads.Ad(AdSource.IMA, "https://ads.example/" + offset));
    }

    /**
     * Lists the resolved offsets in queue order, where -1 is the pre-roll and -2 the post-roll.
     */
    private static List<Float> offsets(Iterable<ScheduledAdBreak> breaks) {
        List<Float> offsets = new ArrayList<>();
        for (ScheduledAdBreak adBreak : breaks) {
            offsets.add(adBreak.offset);
        }
        return offsets;
    }

    @Before
    public void loadAnItemWithAds() throws Exception {
        android.app.Activity activity = startWithLoadedCore("https://cdn.example/videos/1001.mp4");
        WebView web = playerWebView(activity);
        scripts = TestSupport.scripts(web);
        PlaylistItem item = new PlaylistItem("https://cdn.example/videos/1001.mp4");
        // Six breaks out of order: pre and post rolls, a duplicate 00:00:10, and one percentage.
        item.setAdSchedule(Arrays.asList(adBreak("pre"), adBreak("00:00:10"), adBreak("post"), adBreak("50%"),
                adBreak("00:00:20"), adBreak("00:00:10")));
        ((JWPlayerView) activity.findViewById(R.id.mini_jwplayer)).load(Collections.singletonList(item));
        ProviderRouter router = (ProviderRouter) shadowOf(web).getJavascriptInterface("providerRouter");
        router.load("exo", "https://cdn.example/videos/1001.mp4", "mp4", -1);
        content = (ExoProvider) router.providers[0];
        scheduler = content.adController.adScheduler;
        page = (JsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        // The page's playlist-item notice starts the scheduling, and the idle runs the work it
        // posted.
        page.onPlaylistItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersTheBreaksAndDropsEachThatTheAdServerCantFill() throws Exception {
        // The pre-roll comes first, timed breaks follow in ascending order with the duplicate
        // kept, and the post-roll comes last. The 50% break waits in percentAds because no
        // duration is known yet.
        assertEquals(Arrays.asList(-1f, 10000f, 10000f, 20000f, -2f), offsets(scheduler.adQueue));
        assertEquals(1, scheduler.percentAds.size());

        String error = "playerInstance.trigger(jwplayer.events.JWPLAYER_AD_ERROR, "
                + "{\"client\":\"googima\",\"tag\":\"https:\\/\\/ads.example\\/pre\",\"code\":1});";
        // The pre-roll request fails with code 1, and content must not start playing before the
        // page answers.
        waitFor(() -> scripts.contains(error));
        assertFalse(scripts.contains("triggerEvent('stateChange', 'exo', 'states.PLAYING');"));
        // Once the page reports the error for the pre tag, that break leaves the queue and the
        // rest keep their order.
        page.onAdError("https://ads.example/pre", "No ad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(10000f, 10000f, 20000f, -2f), offsets(scheduler.adQueue));
    }

    @Test
    public void turnsImaEventsIntoThePagesAdEvents() {
        ImaController ima = content.adController;
        // The cue points are 0, 10 and -1 seconds; -1 marks a post-roll, which sets hasPostRoll.
        ima.onAdsManagerLoaded(new AdsManagerLoadedEvent(new AdsManager(Arrays.asList(0f, 10f, -1f))));
        // Playing the current ad first tells the page the player is buffering, after saving the
        // page's previous state in oldState.
        scheduler.playCurrentAd();
        assertTrue(ima.hasPostRoll);
        assertTrue(scripts.contains("var oldState = playerInstance.getState();triggerEvent('stateChange', 'exo', 'states.BUFFERING');"));

        ima.onAdEvent(new AdEvent(AdEvent.AdEventType.STARTED, new Ad()));
        assertTrue(scripts.get(scripts.size() - 1).startsWith("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_IMPRESSION, {"));
        // A content pause hides the page's controls. A resume sets the state to playing and then
        // shows the controls, that script coming last.
        ima.onAdEvent(new AdEvent(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, new Ad()));
        assertEquals("playerInstance.setControls(false);", scripts.get(scripts.size() - 1));
        ima.onAdEvent(new AdEvent(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, new Ad()));
        assertTrue(scripts.contains("triggerEvent('stateChange', 'exo', 'states.PLAYING');"));
        assertEquals("playerInstance.setControls(true);", scripts.get(scripts.size() - 1));
    }

    @Test
    public void resolvesPercentagesOnceTheDurationIsKnownAndMergesThemInOrder() {
        // This 25% break joins the 50% break from setup; both wait for a duration.
        scheduler.percentAds.add(new ScheduledAdBreak(adBreak("25%")));
        // The replacement player reports 60000 ms, so rebuildQueue can resolve the percentages:
        // 25% gives 15000 and 50% gives 30000.
        content.player = new ExoPlaybackSource("https://cdn.example/videos/1001.mp4", 3) {
            @Override
            public long getDuration() {
                return 60000;
            }
        };

        scheduler.rebuildQueue();

        // The resolved percentages merge into time order among the fixed offsets.
        assertEquals(Arrays.asList(-1f, 10000f, 10000f, 15000f, 20000f, 30000f, -2f), offsets(scheduler.adQueue));
    }

    @Test
    public void resolvesEachKindOfOffset() {
        // Against a 60000 ms duration: pre and start give -1 and post gives -2. 00:01:30 and a
        // plain 90 both give 90000, 01:30.5 gives 90500, and 25% gives 15000.
        String[] given = {"pre", "post", "00:01:30", "01:30.5", "90", "25%", "start"};
        float[] resolved = {-1, -2, 90000, 90500, 90000, 15000, -1};
        for (int i = 0; i < given.length; i++) {
            ScheduledAdBreak adBreak = new ScheduledAdBreak(adBreak(given[i]));
            adBreak.resolveOffset(60000);
            // The offset string serves as the failure message.
            assertEquals(given[i], resolved[i], adBreak.offset, 0);
        }
    }
}
