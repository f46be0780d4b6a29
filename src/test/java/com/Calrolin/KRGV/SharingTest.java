/*
 * Checks the share dialog's three targets, Facebook, Twitter and email, from the story pager and
 * from a pushed story. Storage is granted before each test; the test opens a story, taps the share
 * control and one dialog button, then reads the intent the main screen started. Some tests first
 * edit the served lists to make picture paths relative or to remove pictures, and then check where
 * the attachment comes from or that nothing is shared. tapWithoutWaiting holds AsyncTask's serial
 * executor to show that a tap does not block on the share work it queues.
 */
package com.Calrolin.KRGV;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1PushWushFragment;
import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Sharing a story from the story pager and from a pushed story, as a reader who lets the app save
 * the story's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest extends FeedServerTest {
    /**
     * The package manager lacks this component until installTwitter adds it, so tests can take
     * both the app path and the web path.
     */
    private static final ComponentName TWITTER = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
    /**
     * app is set before each test by grantStorage; main is set by whichever helper or test opens
     * the first screen.
     */
    private Application app;
    private Activity main;

    @Before
    public void grantStorage() {
        // Storage is granted so the app can save the story's picture before sharing it; one test
        // denies it again to share without a picture.
        app = AppDriver.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void installTwitter() throws Exception {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(TWITTER);
        // The filter accepts a send of image/jpeg in the default category, which an implicit share
        // intent started with startActivity must match to resolve to this component.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(TWITTER, share);
    }

    /**
     * Taps the button while the background work waits behind a held task, which the tap must not
     * wait for.
     */
    private static void tapWithoutWaiting(View button) {
        CountDownLatch hold = new CountDownLatch(1);
        FutureTask<Boolean> held = new FutureTask<>(() -> hold.await(5, TimeUnit.SECONDS));
        AsyncTask.SERIAL_EXECUTOR.execute(held);
        button.performClick();
        // Not done shows that the click returned while the executor was still blocked; counting
        // down then lets the queued share work run before the test reads its result.
        assertFalse(held.isDone());
        hold.countDown();
    }

    /** Opens the pager at story 1002, taps its share button, then the dialog's button. */
    private void tapInThePagersShareDialog(int button) throws Exception {
        main = AppDriver.next(AppDriver.launch(null));
        AppDriver.storyPage(AppDriver.openStoryPager(main, 1), 1).findViewById(R.id.nh1ItemListUploadImageView).performClick();
        tapWithoutWaiting(ShadowDialog.getLatestDialog().findViewById(button));
    }

    private Intent shareFromThePager(int button) throws Exception {
        tapInThePagersShareDialog(button);
        return AppDriver.startedBy(main);
    }

    @Test
    public void facebookOpensTheFeedDialogThenTheLoginWithoutAToken() throws Exception {
        Intent feed = shareFromThePager(R.id.nh1FbButton);

        assertEquals(FacebookActivity.class.getName(), feed.getComponent().getClassName());
        // With no access token, the feed dialog's start is followed by a login start, read as the
        // next started activity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twitterGetsThePictureThroughTheProviderElseTheWebGetsTheTitle() throws Exception {
        Intent web = shareFromThePager(R.id.nh1TwitterButton);
        // Without the Twitter app, the share falls back to a web intent with the story title as
        // its text, and a toast says the app is missing.
        assertEquals(Uri.parse("https://twitter.com/intent/tweet?text=Bridge+reopens+after+repairs"), web.getData());
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());

        installTwitter();
        // Once the component resolves, the same button targets it directly, with the title as text
        // and the saved picture through the app's content provider.
        Intent tweet = shareFromThePager(R.id.nh1TwitterButton);
        assertEquals(TWITTER, tweet.getComponent());
        assertEquals("Bridge reopens after repairs", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.Calrolin.KRGV.provider/news_app_images/NewsAppAttachment.jpg"),
                tweet.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emailOpensAChooserWithTheStoryAndItsPicture() throws Exception {
        // Email opens a chooser, so the send intent itself is the chooser's EXTRA_INTENT.
        Intent email = shareFromThePager(R.id.nh1EmailButton).getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The body begins with a tab-separated title line, and only that start is checked.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title:\tBridge reopens after repairs"));
        assertEquals(Uri.parse("content://com.Calrolin.KRGV.provider/news_app_images/NewsAppAttachment.jpg"),
                email.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aStorysRelativePicturePathIsOnTheStationsHostAndAStoryWithoutPicturesSharesNothing() throws Exception {
        String list = new String(Files.readAllBytes(served("lists/home.xml")), StandardCharsets.UTF_8);
        // Story 1002's picture path is made relative, and the email below still carries an
        // attachment.
        Files.write(served("lists/home.xml"), list.replace("https://www.news-site.example/images/1002-", "/images/1002-")
                .getBytes(StandardCharsets.UTF_8));
        Intent email = shareFromThePager(R.id.nh1EmailButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.Calrolin.KRGV.provider/news_app_images/NewsAppAttachment.jpg"),
                email.getParcelableExtra(Intent.EXTRA_STREAM));

        // Then removing all of story 1002's image elements leaves it with no picture to share.
        Files.write(served("lists/home.xml"), list.replaceAll("<image>https://www.news-site.example/images/1002-.\\.jpg</image>", "")
                .getBytes(StandardCharsets.UTF_8));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would not fail the test by itself, so uncaught exceptions
        // are collected while the share and its background work run.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            tapInThePagersShareDialog(R.id.nh1FbButton);
            // Calling the after-test step here drains the executor and the main looper while the
            // collecting handler is still installed, and the finally puts the previous handler
            // back.
            finishBackgroundWork();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theListsFeatureStoryIsSharedEvenBeforeItsPicturesAreKnown() throws Exception {
        String list = new String(Files.readAllBytes(served("lists/news.xml")), StandardCharsets.UTF_8);
        // Replacing storyID=1101 with 999999 in the news list gives the first row a story id that,
        // as the push tests show, has no served story.
        Files.write(served("lists/news.xml"), list.replace("storyID=1101", "storyID=999999").getBytes(StandardCharsets.UTF_8));
        main = AppDriver.next(AppDriver.launch(null));
        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "NEWS");
        ListView news = (ListView) AppDriver.waitForScreen(main, Nh1ItemsFragment.class, home).getView().findViewById(R.id.nh1ItemsListview);
        // The adapter is set only after the news list arrives.
        waitFor(() -> news.getAdapter() != null);

        // The row is built straight from the adapter rather than laid out in the list, and its
        // download image opens the share dialog.
        news.getAdapter().getView(0, null, news).findViewById(R.id.nh1ItemDownloadImageview).performClick();
        tapWithoutWaiting(ShadowDialog.getLatestDialog().findViewById(R.id.nh1FbButton));
        assertEquals(FacebookActivity.class.getName(), AppDriver.startedBy(main).getComponent().getClassName());
    }

    @Test
    public void aPushedStoryPostsToTwitterThroughTwitterPostActivityWithThePictureOfItsRelativePath() throws Exception {
        installTwitter();
        String list = new String(Files.readAllBytes(served("lists/news.xml")), StandardCharsets.UTF_8);
        // Story 1102's picture path is made relative, so the saved attachment must be fetched
        // through that relative path.
        Files.write(served("lists/news.xml"), list.replace("https://www.news-site.example/images/1102-", "/images/1102-")
                .getBytes(StandardCharsets.UTF_8));
        main = AppDriver.next(AppDriver.launch(new Intent().putExtra("storyId", "1102")));
        View story = AppDriver.waitForScreen(main, Nh1PushWushFragment.class).getView();
        waitFor(() -> ((TextView) story.findViewById(R.id.nh1ItemPushWushListTitleTextview)).length() > 0);
        story.findViewById(R.id.nh1ItemPushWushListUploadImageView).performClick();
        // Here the Twitter button is clicked directly, without holding the executor.
        ShadowDialog.getLatestDialog().findViewById(R.id.nh1TwitterButton).performClick();

        Intent post = AppDriver.startedBy(main);
        assertEquals(TwitterPostActivity.class.getName(), post.getComponent().getClassName());
        // The pushed story hands off to TwitterPostActivity, which starts the Twitter component
        // itself and then finishes.
        Activity twitterPost = AppDriver.start(post);
        Intent tweet = shadowOf(twitterPost).getNextStartedActivity();
        assertEquals(TWITTER, tweet.getComponent());
        assertEquals("New clinic opens", tweet.getStringExtra(Intent.EXTRA_TEXT));
        // This provider path differs from the pager's, and the picture is also written to external
        // storage under Nh1Images.
        assertEquals(Uri.parse("content://com.Calrolin.KRGV.provider/story_images/Nh1Attachment.jpg"),
                tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Nh1Images/Nh1Attachment.jpg").length() > 0);
        assertTrue(twitterPost.isFinishing());
    }

    @Test
    public void aPushedStorysEmailGoesWithoutAPictureUntilStorageIsGranted() throws Exception {
        // Denying storage after grantStorage makes the pushed story's share go out as text only.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = AppDriver.next(AppDriver.launch(new Intent().putExtra("storyId", "1102")));
        View story = AppDriver.waitForScreen(main, Nh1PushWushFragment.class).getView();
        waitFor(() -> ((TextView) story.findViewById(R.id.nh1ItemPushWushListTitleTextview)).length() > 0);
        story.findViewById(R.id.nh1ItemPushWushListUploadImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nh1EmailButton).performClick();

        Intent email = AppDriver.startedBy(main).getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is read as a CharSequence extra here, and no stream extra is attached.
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Title:\tNew clinic opens"));
        assertNull(email.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
