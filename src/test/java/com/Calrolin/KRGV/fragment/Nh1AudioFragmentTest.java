/*
 * Covers the podcasts screen and the player activity it starts. The first test opens the section
 * from the menu and checks the first row's title. It then pages the load-more list up to five rows
 * and taps the last one, following the started intent into the player. There, a dialog shown while
 * loading closes on a playback error, and the close image finishes the activity. The second test
 * starts the player with no extras and expects an alert whose OK button ends the activity.
 */
package com.Calrolin.KRGV.fragment;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.AudioViewActivity;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.utils.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Nh1AudioFragmentTest extends FeedServerTest {

    @Test
    public void listsTheAudioLoadsMoreAndPlaysATappedOne() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.tapMenu(main, "PODCASTS");
        LoadMoreListView list = (LoadMoreListView) AppDriver.waitForScreen(main, Nh1AudioFragment.class).getView()
                .findViewById(R.id.nh1AudiosListview);
        // The adapter is only set once the feed has loaded, so reading rows before this would hit
        // null.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Morning briefing", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.nh1AudioTitleTextview)).getText().toString());

        // Reuses the videos test helper, which reports a scroll reaching the last row so the list
        // asks for its next page.
        Nh1VideosFragmentTest.scrollToTheEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Position 4 is the last of the five rows; the intent it starts carries a one-item list
        // holding just that row's audio URL.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);

        Intent audio = AppDriver.startedBy(main);
        assertEquals(Arrays.asList("https://cdn.example/audio/3005.mp3"), audio.getStringArrayListExtra("AudiosUrls"));
        Activity player = AppDriver.start(audio);
        VideoView view = (VideoView) player.findViewById(R.id.nh1AdvertisePlayAudioview);
        assertEquals("https://cdn.example/audio/3005.mp3", shadowOf(view).getVideoURIString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Any error code serves; the listener is expected to dismiss the dialog shown while the
        // audio loads.
        shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        player.findViewById(R.id.audioViewCloseImageview).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerWithoutUrlSaysSoAndEndsOnOk() {
        // Built without an intent, so the AudiosUrls extra is absent and the player shows its
        // problem alert.
        Activity player = Robolectric.buildActivity(AudioViewActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Problem occured while loading audios Plz try again later!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button handling goes through the main looper, so it is idled before isFinishing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
