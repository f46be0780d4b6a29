/*
 * Builds one send intent from the launching intent's extras and routes it: it is pinned to the
 * first matching activity whose package starts with the Twitter app's package name, or else the
 * title alone goes to the web tweet page in a browser. Either way the activity finishes at once
 * and shows nothing of its own.
 */
package com.Calrolin.KRGV;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import io.fabric.sdk.android.services.network.UrlUtils;

import java.io.File;

/**
 * Posts a story to Twitter: the title under "TwitterTitle" and, when it was saved, the picture under
 * "PictureFile". The Twitter app gets both; without it the web intent gets the title alone.
 */
public class TwitterPostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while the app's Application class is AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();
        AnalyticsApplication.action_tracker("Newsroom Twitter Activity", "", "Twitter");
        AnalyticsApplication.screen_tracker("Newsroom Twitter Activity");

        String title = getIntent().getStringExtra("TwitterTitle");
        File picture = (File) getIntent().getSerializableExtra("PictureFile");

        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, title);
        tweetIntent.setType("text/plain");
        // A picture that is null or no longer on disk leaves a plain-text share.
        if (picture != null && picture.exists()) {
            // The file is shared as a FileProvider content URI, and the read-grant flag lets the
            // receiving app open it.
            tweetIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.Calrolin.KRGV.provider", picture));
            tweetIntent.setType("image/jpeg");
            tweetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        for (ResolveInfo ri : getPackageManager().queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (ri.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                startActivity(tweetIntent);
                finish();
                return;
            }
        }
        // Reached only when no matching activity's package name starts with the Twitter prefix.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + UrlUtils.urlEncode(title))));
        Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        finish();
    }
}
