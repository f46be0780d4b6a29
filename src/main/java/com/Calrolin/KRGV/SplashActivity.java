/*
 * Startup screen that sets up crash reporting and Firebase and Google Analytics, clears the stored
 * ad-zone id and resets the feature-story flag. After 3 seconds it checks connectivity and
 * downloads the sections XML on a background task. A 200 response with a non-empty body is parsed
 * into menu items and stored in the NewsReusableModel singleton, and then closeScreen opens
 * MainActivity 3 seconds later, forwarding any storyId extra from a push launch. No connection, a
 * non-200 code, an empty body or a parse failure shows the error layout, whose refresh image
 * retries. The fields responseCode and server_response carry results from the background thread to
 * onPostExecute.
 */
package com.Calrolin.KRGV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Calrolin.KRGV.model.MenuItemsModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.parsers.MenuXmlParser;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.GlobalPreferences;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class SplashActivity extends Activity {

    final Context context = this;
    ImageView spalshImage, refreshImage, splashWBRZSupportImage;
    LinearLayout errorLayout;
    CountDownTimer tim;
    int errorCount = 0;
    String server_response;
    ConnectionDetector cd;
    HttpUrlConnectionResult conncetionREsult;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes writes from the worker
     * visible on the UI thread.
     */
    int responseCode;
    ArrayList<MenuItemsModel> menuData;
    FirebaseAnalytics firebaseAnalytics;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        spalshImage = (ImageView) findViewById(R.id.splashImage);
        spalshImage.setVisibility(View.VISIBLE);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Newsroom");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Newsroom");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Newsroom");

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // 20*1000 gives 20000 ms.
        firebaseAnalytics.setMinimumSessionDuration(20*1000);
        firebaseAnalytics.setSessionTimeoutDuration(500);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();

        AnalyticsApplication.action_tracker("Newsroom Splash Activity","","Splash Screen");
        AnalyticsApplication.screen_tracker("Newsroom Splash Activity");

        SharedPreferences pref = getSharedPreferences("ADDZONE_ID" , MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Overwrites whatever was saved under AddZone_Id on every launch.
        editor.putString("AddZone_Id" , "");
        editor.apply();

        FirebaseApp.initializeApp(SplashActivity.this);

        // Resets the flag to "0" on every launch.
        GlobalPreferences.setDisableFeatureStory(getApplicationContext(), "0");

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        refreshImage = (ImageView) findViewById(R.id.imageView1);
        splashWBRZSupportImage = (ImageView) findViewById(R.id.splashWBRZSupportImage);
        Log.e("TAG","onCreate: https://www.news-station.example/androidv2/loadingImage.cfm?type="+System.currentTimeMillis());
        cd = new ConnectionDetector(SplashActivity.this);

        spalshImage.setVisibility(View.VISIBLE);
        // After 3000 ms, checks connectivity and starts the fetch. With no connection, a toast
        // appears and the retry layout's refresh image runs this check again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // The token is read only to log it.
                String tk = FirebaseInstanceId.getInstance().getToken();
                Log.d("Firebase_Token", "token "+tk);
                // This method will be executed once the timer is over
                if (cd.isConnectingToInternet()) {
                    new Asyncgetmenuitems().execute();
                } else {
                    Toast.makeText(
                            SplashActivity.this,
                            "Check your network connection once",
                            Toast.LENGTH_SHORT).show();
                    errorLayout.setVisibility(View.VISIBLE);
                    // Inside the anonymous Runnable, this refers to the Runnable itself. A tap
                    // therefore reruns the whole check, including the token log, and shows a new
                    // toast if the device is still offline.
                    final Runnable retry = this;
                    refreshImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            retry.run();
                        }
                    });
                }
            }
        }, 3000);
    }

    // Keeps the splash visible, then opens MainActivity passing on any storyId extra
    protected void closeScreen() {

        // Both delays count from this call. The images are re-shown at 1000 ms and MainActivity
        // opens at 3000 ms, 2 seconds later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                spalshImage.setVisibility(View.VISIBLE);
                splashWBRZSupportImage.setVisibility(View.VISIBLE);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent();
                i.setClass(SplashActivity.this, MainActivity.class);
                try {

                    // Reads the extras of the intent that started this activity, where
                    // NotificationReceiver puts storyId. The null check keeps a null id from being
                    // forwarded. If anything throws, the empty catch lets MainActivity open
                    // without the id.
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("storyId") && getIntent().getExtras().getString("storyId") != null) {
                        i.putExtra("storyId", getIntent().getExtras().getString("storyId"));
                    }
                } catch (Exception e) {

                }
                startActivity(i);

                // close this activity
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * An AsyncTask can execute only once, so every retry below creates a new instance.
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker.
     */
    private class Asyncgetmenuitems extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            spalshImage.setVisibility(View.VISIBLE);
            // Hides the error layout while a retry is in flight.
            errorLayout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            conncetionREsult = new HttpUrlConnectionResult();
            server_response = conncetionREsult
                    .getResult("https://www.news-station.example/androidv2/getxmlredesign.cfm?xmlname=sections");
            // Takes the code from a static field of HttpUrlConnectionResult right after getResult
            // returns, so it belongs to this request.
            responseCode = HttpUrlConnectionResult.responsecode;

            return server_response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG","onPostExecute_result "+result);
            // Reset on each run. The list is stored only when parsing succeeds.
            menuData = new ArrayList<MenuItemsModel>();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    // The length check rejects an empty body. Here closeScreen is reached only for
                    // a 200 code with a non-empty body that parses.
                    if (result != null && result != "" && result.length() > 0) {

                        StringReader reader = new StringReader(result);
                        MenuXmlParser parser = new MenuXmlParser();
                        menuData = parser.parse(reader);

                        // Stored in the singleton so other code can read the menus after this
                        // activity finishes.
                        NewsReusableModel.getInstance().setMenus_data(
                                menuData);


                        closeScreen();
                    } else {

                        spalshImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.VISIBLE);

                        // The listener is rebound on each failure. A tap checks connectivity again
                        // before starting a new task and only toasts when offline.
                        refreshImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (cd.isConnectingToInternet()) {
                                    new Asyncgetmenuitems().execute();
                                } else {
                                    Toast.makeText(
                                            SplashActivity.this,
                                            "Check your network connection once",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    // A parse or storage failure lands here and shows the same retry UI as an
                    // empty body.
                    e.printStackTrace();

                    spalshImage.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);

                    refreshImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (cd.isConnectingToInternet()) {
                                new Asyncgetmenuitems().execute();
                            } else {
                                Toast.makeText(
                                        SplashActivity.this,
                                        "Check your network connection once",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }

            } else {

                // Skips updating views and binding the listener when the activity is already
                // finishing.
                if (!isFinishing()) {

                    spalshImage.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);

                    refreshImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (cd.isConnectingToInternet()) {
                                new Asyncgetmenuitems().execute();
                            } else {
                                Toast.makeText(
                                        SplashActivity.this,
                                        "Check your network connection once",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }

            }

        }
    }

    /**
     * Recursively deletes the app's cache directory, and any exception is silently dropped.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}
