/*
 * Tests the video player activity through the JavaScript it sends to its WebView, which the
 * RecordingWebView shadow named in the config records. loadedPlaylist finds the last
 * playerInstance.load( call and parses its argument as a JSON array. Tests use it to inspect the
 * files and caption tracks the player received. The other tests cover the alert shown without URLs
 * and the single reload after a playback error reported through jsBridge.
 */
package com.Calrolin.KRGV.jwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.TestSupport;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingWebView.class)
public class VideoActivityTest extends FeedServerTest {

    /**
     * Keeps the last matching script, drops the prefix and its final two characters, the closing
     * bracket and semicolon, then parses the rest. With no load call recorded, get throws.
     */
    static JSONArray loadedPlaylist(List<String> scripts) throws Exception {
        String load = scripts.stream().filter(s -> s.startsWith("playerInstance.load(")).reduce((a, b) -> b).get();
        return new JSONArray(load.substring("playerInstance.load(".length(), load.length() - 2));
    }

    @Test
    public void handsThePlayerThePlaylistWithCaptionsOnTheSecondUrl() throws Exception {
        // An ad URL then a video URL; only the second entry is expected to get a caption track.
        List<String> scripts = TestSupport.scripts(TestSupport.playerWebView(
                TestSupport.startWithLoadedCore("https://cdn.example/ads/ad-a.mp4", "https://cdn.example/videos/1001.mp4")));

        JSONArray playlist = loadedPlaylist(scripts);
        assertEquals(2, playlist.length());
        assertEquals("https://cdn.example/ads/ad-a.mp4", playlist.getJSONObject(0).getString("file"));
        assertTrue(playlist.getJSONObject(0).isNull("tracks"));
        assertEquals("https://cdn.example/captions/1001.vtt",
                playlist.getJSONObject(1).getJSONArray("tracks").getJSONObject(0).getString("file"));
        // The play call is the last script sent, after the load.
        assertEquals("playerInstance.play(true);", scripts.get(scripts.size() - 1));
    }

    @Test
    public void showsItsDialogWithoutUrlsAndEndsOnOk() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Problem occured while loading videos Plz try again later!",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsThePlaylistOnceAfterAnErrorAndNotAfterTheReloadsError() throws Exception {
        VideoActivity activity = TestSupport.startWithLoadedCore("https://cdn.example/videos/1001.mp4");
        WebView web = TestSupport.playerWebView(activity);
        // Playback errors are reported by the page through the object registered under jsBridge.
        JsBridge page = (JsBridge) shadowOf(web).getJavascriptInterface("jsBridge");

        // The first error is expected to reload the playlist and the second not to, leaving two
        // toasts and exactly two load scripts.
        for (int error = 0; error < 2; error++) {
            page.onError("Error loading media");
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Error loading media\nUnable to play Ads", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, TestSupport.scripts(web).stream().filter(s -> s.startsWith("playerInstance.load(")).count());
    }
}
