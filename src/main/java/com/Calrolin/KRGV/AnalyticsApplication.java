/*
 * Application subclass that installs MultiDex as the base context attaches and holds one shared
 * Google Analytics tracker in a static field. getDefaultTracker creates that tracker lazily, and
 * the static event and screen helpers send through the same field, so an instance must call
 * getDefaultTracker before either helper runs, as both activities do. Any failure while sending,
 * including a still-null tracker, is caught and only logged.
 */
package com.Calrolin.KRGV;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    /**
     * Static so the static helpers can reach a tracker that was created through an instance
     * method.
     */
    private static Tracker mTracker;
    /**
     * Synchronized so two threads can't both see null and each build a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext and before onCreate, so classes held in secondary dex
        // files can load from the start.
        MultiDex.install(this);
    }
    /**
     * Parameters map to hit fields as catagory to category, event to label and title to action,
     * with the value fixed at 1.
     */
    public static void action_tracker(String catagory, String event, String title) {
        try {
            Log.i("Singleton TAG","Event action: "+title);
            mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(catagory)
                        .setLabel(event)
                        .setAction(title)
                        .setValue(1)
                        .build());
        } catch (Exception e) {
            Log.i("TAG","Singleton TAG Event exception: "+e.getMessage());
        }
    }
    public static void screen_tracker(String action) {
        try {
            Log.i("Singleton TAG","screen name: "+action);
            // The screen name and app name are set on the shared tracker itself, so they stay in
            // place for later hits until changed.
            mTracker.setScreenName(action);
            mTracker.setAppName("Newsroom");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.i("TAG","Singleton TAG Screen exception: "+e.getMessage());
        }
    }

}
