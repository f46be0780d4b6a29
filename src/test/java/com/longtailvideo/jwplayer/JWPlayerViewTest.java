/*
 * Drives the player inside VideoActivity through the JavaScript interfaces registered on its
 * WebView, and checks traffic in both directions. One direction is the calls the page makes into
 * providerRouter, jsBridge and intentLauncher. The other is the scripts the native side evaluates
 * back into the page, recorded in scripts. Each test starts from an activity whose core is already
 * installed, and the router sends exo calls to the ExoProvider at index 0, whose player is set
 * after load and null after stop. The main looper is idled wherever a result depends on posted
 * work.
 */
package com.longtailvideo.jwplayer;

import static com.Calrolin.KRGV.TestSupport.playerWebView;
import static com.Calrolin.KRGV.TestSupport.startWithLoadedCore;
import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.TestSupport;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.core.jsinterfaces.IntentLauncher;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.core.providers.MetadataForwarder;
import com.longtailvideo.jwplayer.core.providers.ProviderRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The player as VideoActivity hosts it; the tests play the web player's page by calling its
 * JavaScript interfaces, and the renderer's part where the renderer stand-in renders nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingWebView.class)
public class JWPlayerViewTest extends FeedServerTest {
    /**
     * Used both to start the activity and in each router.load, so the router plays the item the
     * activity was started with.
     */
    private static final String VIDEO = "https://cdn.example/videos/1001.mp4";
    private VideoActivity activity;
    private WebView web;
    private ProviderRouter router;
    private List<String> scripts;
    private ExoProvider provider;

    @Before
    public void startPlayer() throws Exception {
        // The interfaces looked up below must already be registered on the WebView when this
        // returns.
        activity = startWithLoadedCore(VIDEO);
        web = playerWebView(activity);
        // Tests read this list again after each action without fetching it anew, and treat its
        // last element as the newest script.
        scripts = TestSupport.scripts(web);
        router = (ProviderRouter) shadowOf(web).getJavascriptInterface("providerRouter");
        provider = (ExoProvider) router.providers[0];
    }

    @Test
    public void installsTheCoreUpdatesItFromTheManifestAndLoadsItsPage() {
        // The core is installed under the app's files directory, and the JW_CORE preferences
        // record the installed version, 2.6.0.
        File core = new File(activity.getFilesDir(), "jwplayer/jw_core");
        assertTrue(new File(core, "jwplayer.js").isFile());
        assertTrue(new File(core, "manifest").isFile());
        assertEquals("2.6.0", activity.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE).getString("version", null));

        // The page is loaded as data with a file base URL ending in the core folder and a slash,
        // so the relative src jwplayer.js resolves to the installed file.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertEquals("file://" + core.getAbsolutePath() + "/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(page, page.contains("<script type=\"text/javascript\" src=\"jwplayer.js\"></script>"));
        assertTrue(page, page.contains("<div id=\"player\">"));
    }

    @Test
    public void forwardsThePlayersEventsAndGoesFullscreenThroughTheAppsHandler() {
        JWPlayerView player = (JWPlayerView) activity.findViewById(R.id.mini_jwplayer);
        AtomicReference<PlayerState> oldState = new AtomicReference<>();
        // The listener receives the state from before play, here the paused state the page passed
        // to onPlay.
        player.addOnPlayListener(oldState::set);
        ((JsBridge) shadowOf(web).getJavascriptInterface("jsBridge")).onPlay("paused");
        router.setFullscreen(true);
        // Idling runs any work posted by onPlay or setFullscreen before the state and layout are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlayerState.PAUSED, oldState.get());
        assertTrue(player.getFullscreen());
        // In fullscreen the player's height equals the display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, player.getLayoutParams().height);

        // Back while in fullscreen leaves fullscreen natively and tells the page to do the same,
        // as the newest script shows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.getFullscreen());
        assertEquals("playerInstance.setFullscreen(false);", scripts.get(scripts.size() - 1));
    }

    @Test
    public void sendsTheContentsStatesToThePage() throws Exception {
        router.load("exo", VIDEO, "mp4", -1);
        // itemLoaded is already recorded when load returns, with 0.0 and -0.001 as its values.
        assertTrue(scripts.contains("triggerEvent('itemLoaded', 'exo', 0.0, -0.001);"));

        router.play();
        assertTrue(scripts.contains("triggerEvent('stateChange', 'exo', 'states.PLAYING');"));
        router.seek(5);
        // The seeked event is waited for rather than checked at once; afterwards the position is
        // in milliseconds, so 5 seconds means at least 5000.
        waitFor(() -> scripts.contains("triggerEvent('seeked', 'exo');"));
        assertTrue(provider.getPosition() >= 5000);

        router.stop();
        assertNull(provider.player);
    }

    @Test
    public void sendsTheProgressWhileTheContentPlays() throws Exception {
        router.load("exo", VIDEO, "mp4", -1);
        router.play();
        // Time events repeat while playing; waitFor polls until the first one appears.
        waitFor(() -> scripts.stream().anyMatch(s -> s.startsWith("triggerEvent('time', 'exo', ")));

        router.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // After pause and an idle, the count of time events must stay the same over 300 ms, which
        // shows the periodic sender has stopped.
        long sent = scripts.stream().filter(s -> s.startsWith("triggerEvent('time'")).count();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, scripts.stream().filter(s -> s.startsWith("triggerEvent('time'")).count());
    }

    @Test
    public void forwardsFormatsDroppedFramesAndId3ToThePage() {
        router.load("exo", VIDEO, "mp4", -1);
        // The renderer's metadata listener is a MetadataForwarder, which turns format,
        // dropped-frame and ID3 callbacks into page scripts.
        MetadataForwarder forwarder = (MetadataForwarder) provider.player.metadataListener;
        Format format = new Format();
        format.bitrate = 800000;
        format.width = 1280;
        forwarder.onVideoFormat(format);
        forwarder.onDroppedFrames(3);
        // Dropped frames accumulate: 3 plus 2 are sent as 5 in the metadata object, next to the
        // bitrate of the latest format.
        forwarder.onDroppedFrames(2);

        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith("triggerEvent('metadata','exo', {"));
        assertTrue(last, last.contains("\"videoBitrate\":800000") && last.contains("\"droppedFrames\":5"));

        // ID3 frames go out as a separate JWPLAYER_MEDIA_META trigger, not inside the metadata
        // event.
        forwarder.onId3Metadata(Collections.singletonList(new Id3Frame("TXXX", "cue")));
        assertEquals("playerInstance.trigger(jwplayer.events.JWPLAYER_MEDIA_META, {metadata: "
                + "{\"id3\":[{\"id\":\"TXXX\",\"value\":\"cue\"}]}});", scripts.get(scripts.size() - 1));
    }

    @Test
    public void logsTheRenderersErrorsAndReportsThemToThePage() {
        router.load("exo", VIDEO, "mp4", -1);
        // Clearing the log makes the first ExoPlayer entry the one this error produces.
        ShadowLog.clear();
        provider.player.onPlayerError(new Exception("decoder failed"));

        assertTrue(ShadowLog.getLogsForTag("ExoPlayer").get(0).msg.startsWith("playerFailed ["));
        // The error message reaches the page as a JSON-quoted string.
        assertEquals("triggerEvent('error', 'exo', \"decoder failed\");", scripts.get(scripts.size() - 1));
    }

    @Test
    public void opensALinkAsABrowsableIntentAndLeavesOneThatNoAppOpens() {
        IntentLauncher launcher = (IntentLauncher) shadowOf(web).getJavascriptInterface("intentLauncher");
        launcher.openWindow("https://www.station.example/");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://www.station.example/"), intent.getData());

        // With activity checking on, starting an intent that no activity resolves throws.
        // openWindow must absorb that, since nothing is started and the test continues.
        shadowOf(activity.getApplication()).checkActivities(true);
        launcher.openWindow("market://details?id=com.station.example");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void liveContentWithAWindowOverTwoMinutesPlaysAsDvr() {
        router.load("exo", VIDEO, "mp4", -1);
        // A 60000 ms live window keeps the duration at -1. A 180000 ms window, over two minutes,
        // makes the duration the negative window length, and the position is no later than one
        // second after its start.
        provider.onTimeRange(new TimeRange(0, 60000));
        assertEquals(-1, provider.getDuration());

        provider.onTimeRange(new TimeRange(0, 180000));
        assertEquals(-180000, provider.getDuration());
        assertTrue(provider.getPosition() <= -180000 + 1000);
    }
}
