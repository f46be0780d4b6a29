/*
 * Runs a news app's main screen: a navigation drawer, a custom toolbar and one content frame whose
 * fragment is chosen by the type of section feed the server returns. A drawer pick or a fragment
 * callback starts GetSubMenuListData. That task fetches and parses the section feed, writes the
 * current section into the "Items_pos" preferences and puts the list into the NewsReusableModel
 * singleton. It then appends an entry to one of four per-type histories and attaches the matching
 * fragment. onBackPressed pops those histories and BackItemList refetches the earlier section.
 * Push registration, Facebook, Twitter and mail sharing, and analytics lifecycle reporting hang
 * off the same activity.
 */
package com.Calrolin.KRGV;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.adapter.NavigationMenuAdapter;
import com.Calrolin.KRGV.fragment.Nh1AdsFragment;
import com.Calrolin.KRGV.fragment.Nh1AudioFragment;
import com.Calrolin.KRGV.fragment.Nh1ImagePostFragment;
import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1PushWushFragment;
import com.Calrolin.KRGV.fragment.Nh1SearchFragment;
import com.Calrolin.KRGV.fragment.Nh1SettingsFragment;
import com.Calrolin.KRGV.fragment.Nh1VideosFragment;
import com.Calrolin.KRGV.fragment.Nh1WebViewFragment;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.HomeVideoInterface;
import com.Calrolin.KRGV.interfaces.PushNotificationInterface;
import com.Calrolin.KRGV.interfaces.SlideImageInterface;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.AudioBackfunctionModel;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.ItemBackfunctionModel;
import com.Calrolin.KRGV.model.MenuItemsModel;
import com.Calrolin.KRGV.model.NavigationModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.model.VideoBackfunctionModel;
import com.Calrolin.KRGV.model.WebviewBackfunctionModel;
import com.Calrolin.KRGV.navigationpan.FragmentDrawer;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.FragmentReplacing;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.MarshMallowPermissions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;

import io.fabric.sdk.android.services.network.UrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the drawer listener and four callback interfaces, so drawer clicks and hosted
 * fragments reach the activity to toggle toolbar widgets, open web pages, load sections, show the
 * home video button and switch push on or off.
 */
public class MainActivity extends AppCompatActivity
        implements
         FragmentDrawer.FragmentDrawerListener,
         ActionBarImageChangeInterface, SlideImageInterface, HomeVideoInterface, PushNotificationInterface {

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    public static DrawerLayout drawerLayout;
    ShareDialog shareDialog;
    ImageView actionBarTitleImageView, actionBarVideoImageView, actionBarMenuBackImageView, actionBarSearchImageview, actionBarNotificationImageView;
    TextView actionBarBackTextview;
    LinearLayout actionBarMenuBackImageView_LL;
    /**
     * Last JPEG written by saveBitmapImage for sharing. The file name is fixed, so each share
     * overwrites the previous image.
     */
    File pictureFile;

    MarshMallowPermissions marshMallowPermissions;

    ListView menu_listView,subMenuListView;
    ArrayList<MenuItemsModel> menuData;
    /**
     * Shared by both AsyncTasks. doInBackground copies the static
     * HttpUrlConnectionResult.responsecode into responsecode, and onPostExecute compares it with
     * HTTP_OK, so the value read is whichever task copied it last.
     */
    HttpUrlConnectionResult connectionResult;
    int responsecode;
    ConnectionDetector cd;
    NavigationMenuAdapter navigationMenuAdapter;
    NavigationMenuAdapter navigationSubMenuAdapter;
    ArrayList<NavigationModel> arrayListNavigation,arrayListSubNavigation;
    public static long back_pressed;
    /**
     * homeVideo and liveStreamUrl hold the live-stream state of the most recently parsed section
     * and are copied into each new history entry. storyID comes from the launch intent's "storyId"
     * extra. sectionName is the name recorded with the next section load.
     */
    String checkSectionId, postOnTitle, postType, title = "", homeVideo = "", liveStreamUrl = "", homeVideoUrl,storyID;
    /**
     * One dialog shared by both AsyncTasks. onPause dismisses it and sets it to null, which is why
     * every dismissal first checks for null.
     */
    ProgressDialog progressDialog;
    Fragment fragment = null;

    /**
     * Receives Facebook login and share results through onActivityResult. It must exist before
     * getFbDetails registers callbacks on it.
     */
    CallbackManager callbackManager;
    AccessToken accessToken = null;
    String sectionName;
    Uri imageUri;
    SharedPreferences sharedpreferences;
    boolean loadHomeContent = false;

    static int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    Tracker mTracker;

    SharedPreferences notificationPreferences;
    boolean checkPushNotification = false;

    /**
     * Per-type navigation histories for item, video, audio and web screens. The last entry is the
     * screen currently shown.
     */
    ArrayList<ItemBackfunctionModel> itemBackList;
    ArrayList<VideoBackfunctionModel> videoBackList;
    ArrayList<AudioBackfunctionModel> audioBackList;
    ArrayList<WebviewBackfunctionModel> webBackList;
    /**
     * Each counter mirrors its list's size after every add or remove. onBackPressed indexes by the
     * counter, not by the list, so list and counter must change together.
     */
    int backItemSize = 0,backVideoSize = 0,backAudioSize = 0,backWebSize = 0;
    Bitmap btmpImage;
    /**
     * When true, registerReceivers also registers the push message receiver. The registration
     * receiver is registered either way.
     */
    boolean broadcastPush = true;
    GetTagsListenerImpl tagsListener = new GetTagsListenerImpl();


    /**
     * Called through PushNotificationInterface. True runs the whole push setup again, receivers
     * included. False unregisters from the push service through the pushManager created during
     * onCreate, so pushManager must already be set.
     */
    @Override
    public void setPushNotification(boolean checkPushNotification) {
        this.checkPushNotificationEnable = checkPushNotification;
        if(this.checkPushNotificationEnable){
            try {
                intilaizeSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            pushManager.unregisterForPushNotifications();

        }
    }

    /**
     * Routes getWebViewData. True sends the URL to the search fragment under "SearchLoadUrl".
     * False sends it to the general web view under "LoadUrl" and records it in webBackList. The
     * search icon sets it, and the back controls clear it once a web view has no history left.
     */
    boolean webViewCheck = false;
    boolean checkPushNotificationEnable = false;

    PushManager pushManager;
    /**
     * Receivers are registered before the push manager starts, so the registration receiver is
     * already listening when registerForPushNotifications runs. The launch intent is checked last,
     * for an event that arrived with it.
     */
    public void intilaizeSettings(){

        registerReceivers();

        pushManager = PushManager.getInstance(this);

        // The rich page listener only logs the action parameters and the closing.
        PushManager.RichPageListener richPageListener = new PushManager.RichPageListener() {

            @Override
            public void onRichPageAction(String params) {
                Log.d("Pushwoosh", "Rich page action: " + params);
            }

            @Override
            public void onRichPageClosed() {
                Log.d("Pushwoosh", "Rich page closed");
            }
        };
        pushManager.setRichPageListener(richPageListener);

        // Failures in onStartup are swallowed, so registration is still attempted.
        try {

            pushManager.onStartup(this);

        } catch (Exception e) {
        }

        pushManager.registerForPushNotifications();

        pushManager.getLaunchNotification();

        PushManager.setSimpleNotificationMode(getApplicationContext());
        // checkMessage strips the handled extra from the activity intent. A later setup call on
        // the same intent therefore does not dispatch that event again.
        checkMessage(getIntent());

    }


    /**
     * Forwards registration broadcasts to checkMessage, which dispatches on whichever event extra
     * the broadcast carries.
     */
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };


    /**
     * Passes the push payload, a JSON string under "pw_data_json_string", to doOnMessageReceive.
     * getExtras() is dereferenced directly, so the broadcast must carry extras.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {

            doOnMessageReceive(intent.getExtras().getString("pw_data_json_string"));

        }
    };



    public void doOnMessageReceive(String message) {


    }

    /**
     * Tag callback that only logs the received map or the error message.
     */
    public class GetTagsListenerImpl implements PushManager.GetTagsListener {

        @Override
        public void onTagsReceived(Map<String, Object> tags) {
            Log.e("Pushwoosh", "Success: get Tags " + tags.toString());
        }

        @Override
        public void onError(Exception e) {
            Log.e("Pushwoosh", "ERROR: get Tags " + e.getMessage());
        }
    }

    /**
     * Registration of the receivers
     */
    public void registerReceivers() {
        // Both actions are prefixed with the package name. The message receiver is registered with
        // the package's C2D_MESSAGE permission, so only senders holding that permission can
        // deliver to it. The registration receiver has no permission.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        if(broadcastPush)
            registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);

        //Registration receiver
        IntentFilter intentFilter2 = new IntentFilter(getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");

        registerReceiver(mBroadcastReceiver, intentFilter2);
    }

    /**
     * Each unregister is wrapped on its own. Android throws IllegalArgumentException for a
     * receiver that is not registered, and that must not stop the other unregister.
     */
    public void unregisterReceivers() {
        //Unregister receivers on pause
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * A null intent is ignored. Only the first matching extra is dispatched, in the order push,
     * register, unregister, register error, unregister error. resetIntentValues then strips extras
     * from getIntent(), which can be a different intent from the one passed here, for example one
     * from a broadcast or from onNewIntent.
     */
    private void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                doOnMessageReceive(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                doOnRegistered(intent.getExtras().getString("REGISTER_EVENT"));
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                doOnUnregistered(intent.getExtras().getString("UNREGISTER_EVENT"));
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                doOnRegisteredError(intent.getExtras().getString("REGISTER_ERROR_EVENT"));
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                doOnUnregisteredError(intent.getExtras().getString("UNREGISTER_ERROR_EVENT"));
            }

            resetIntentValues();
        }
    }

    /**
     * These four callbacks only print their argument to standard output.
     */
    public void doOnRegistered(String s) {
        System.out.println("push notification registrationId ="+s);
    }

    public void doOnRegisteredError(String s) {
        System.out.println(" errorId="+s);
    }

    public void doOnUnregistered(String s) {
        System.out.println("push notification doOnUnregistered="+s);
    }

    public void doOnUnregisteredError(String s) {
        System.out.println("doOnUnregisteredError ="+s);
    }

    /**
     * Uses the same priority order as checkMessage and removes a single key per call. For example,
     * an intent holding both REGISTER_EVENT and UNREGISTER_EVENT loses REGISTER_EVENT now, so the
     * next check would dispatch UNREGISTER_EVENT. setIntent stores the trimmed intent for later
     * getIntent calls.
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order in onCreate matters. The Facebook SDK is initialised before ShareDialog and
        // CallbackManager, intilaizeSettings creates pushManager before the toggle check may use
        // it, the views are bound before their listeners, and cd is created before
        // loadMainContentData needs it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Subscribes to the "news" messaging topic on every create.
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        // The histories are created before any section load can append to them.
        itemBackList = new ArrayList<>();
        videoBackList = new ArrayList<>();
        audioBackList = new ArrayList<>();
        webBackList = new ArrayList<>();


        // The SDK is initialised before the ShareDialog below is constructed.
        FacebookSdk.sdkInitialize(getApplicationContext());

        shareDialog = new ShareDialog(this);

        marshMallowPermissions = new MarshMallowPermissions(this);
        // Logs a Base64 SHA-1 digest of each signing certificate of the package under the tag
        // "KeyHash:". A missing package or algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.Calrolin.KRGV",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

         callbackManager = CallbackManager.Factory.create();

        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

        // The "CheckNavImage" preferences hold the web view URLs, the section name, the link mode
        // and the "CheckBackButton" target read by getBackButtonData.
        sharedpreferences = getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE);
        //For google analytics tracker usage
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Reports a home-screen action and a screen view through the application's analytics
        // helpers.
        AnalyticsApplication.action_tracker("MainActivity","","Home Screen");
        AnalyticsApplication.screen_tracker("MainActivity");

        intilaizeSettings();


        // The stored "NotificationChecked" toggle is read after the first setup. True unregisters
        // through the pushManager that setup created. False (also the default) runs setup a second
        // time.
        notificationPreferences = getSharedPreferences("ToggleNotification", MODE_PRIVATE);
        checkPushNotification = notificationPreferences.getBoolean("NotificationChecked", false);
        if (checkPushNotification) {
            pushManager.unregisterForPushNotifications();
        } else {
            //register for push notifications!
            intilaizeSettings();
        }

        // The menu drawable is the navigation icon. checkImage removes it for detail screens and
        // puts it back afterwards.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu));
        actionBarVideoImageView = (ImageView) findViewById(R.id.actionBarVideoImageView);
        actionBarNotificationImageView = (ImageView) findViewById(R.id.actionBarNotificationImageView);
        actionBarSearchImageview = (ImageView) findViewById(R.id.actionBarSearchImageview);
        actionBarMenuBackImageView = (ImageView) findViewById(R.id.actionBarMenuBackImageView);

        actionBarMenuBackImageView_LL = (LinearLayout) findViewById(R.id.actionBarMenuBackImageView_LL);
        actionBarBackTextview = (TextView) findViewById(R.id.actionBarBackTextview);
        actionBarTitleImageView = (ImageView) findViewById(R.id.actionBarTitleImageView);

        // Binds the drawer fragment to the drawer layout and toolbar. Item clicks come back
        // through onDrawerItemSelected.
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // Setting webViewCheck before the call makes getWebViewData store the URL under
        // "SearchLoadUrl" and show the search fragment, without adding a web history entry.
        actionBarSearchImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                webViewCheck = true;
                getWebViewData("https://www.newsapp.example/androidv2/pages/search.cfm",webViewCheck,
                        sectionName,"true");


            }
        });

        // All three back controls share the same logic. First the ad web view's history is used,
        // then the search web view's, then getBackButtonData. When a web view has no history left,
        // its static reference is cleared and webViewCheck is reset, so the next press and the
        // next page load take the general path.
        actionBarMenuBackImageView_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Nh1AdsFragment.webview !=null) {
                    if (Nh1AdsFragment.webview.canGoBack()) {
                        Nh1AdsFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1AdsFragment.webview = null;
                        getBackButtonData();

                    }
                } else if(Nh1SearchFragment.webview != null){

                    if (Nh1SearchFragment.webview.canGoBack()) {
                        Nh1SearchFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1SearchFragment.webview = null;
                        getBackButtonData();

                    }

                } else {

                    getBackButtonData();
                }
            }
        });

        // Same handling as the back layout above.
        actionBarMenuBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Nh1AdsFragment.webview !=null) {
                    if (Nh1AdsFragment.webview.canGoBack()) {
                        Nh1AdsFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1AdsFragment.webview = null;
                        getBackButtonData();

                    }
                } else if(Nh1SearchFragment.webview != null){

                    if (Nh1SearchFragment.webview.canGoBack()) {
                        Nh1SearchFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1SearchFragment.webview = null;
                        getBackButtonData();

                    }

                } else {

                    getBackButtonData();
                }
            }
        });

        // Same handling as the back layout above.
        actionBarBackTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 if(Nh1AdsFragment.webview !=null) {
                    if (Nh1AdsFragment.webview.canGoBack()) {
                        Nh1AdsFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1AdsFragment.webview = null;
                        getBackButtonData();

                    }
                } else if(Nh1SearchFragment.webview != null){

                    if (Nh1SearchFragment.webview.canGoBack()) {
                        Nh1SearchFragment.webview.goBack();
                    } else {
                        webViewCheck = false;
                        Nh1SearchFragment.webview = null;
                        getBackButtonData();

                    }

                } else {

                    getBackButtonData();
                }
            }
        });
        // Must exist before the launch routing below, because loadMainContentData checks
        // connectivity with it.
        cd = new ConnectionDetector(MainActivity.this);
        // A storyId extra that is non-null, not "0" and not empty opens the push story fragment.
        // Any other case, including no extras or no such key, loads drawer position 0. For
        // example, storyId "0" leads to loadMainContentData(0).
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("storyId")) {
                if(getIntent().getExtras().getString("storyId") == null
                         || getIntent().getExtras().getString("storyId").equalsIgnoreCase("0")
                         || getIntent().getExtras().getString("storyId").equalsIgnoreCase("")){

                    loadMainContentData(0);

                }else {
                    storyID = getIntent().getExtras().getString("storyId");
                    displayView("PushWushFragment");

                }

            }else {
                loadMainContentData(0);

            }

        }else {
            loadMainContentData(0);
        }

    }

    /**
     * Reads "CheckBackButton" from "CheckNavImage", matching case-insensitively, and attaches a
     * fresh fragment of the named kind. "pushwushview" reloads the home section instead. Any other
     * value, including the empty default, does nothing.
     */
    public void getBackButtonData() {

            SharedPreferences sharedpreferences = getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE);

            String checkNavImage = sharedpreferences.getString("CheckBackButton", "");
            if (checkNavImage.equalsIgnoreCase("webview")) {
                // Clearing the flag makes the next getWebViewData call take the general web view
                // path instead of search.
                webViewCheck = false;
                Nh1WebViewFragment nh1WebViewFragmentSet = new Nh1WebViewFragment();
                FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                fragmentReplacingSet.attachFragment(getSupportFragmentManager(), nh1WebViewFragmentSet);
            } else if (checkNavImage.equalsIgnoreCase("videosview")) {

                Nh1VideosFragment nh1VideosFragmentSet = new Nh1VideosFragment();
                FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                fragmentReplacingSet.attachFragment(getSupportFragmentManager(), nh1VideosFragmentSet);

            } else if (checkNavImage.equalsIgnoreCase("itemsview")) {

                Nh1ItemsFragment nh1SearchFragmentSet = new Nh1ItemsFragment();
                FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                fragmentReplacingSet.attachFragment(getSupportFragmentManager(), nh1SearchFragmentSet);


            } else if (checkNavImage.equalsIgnoreCase("audiosview")) {

                Nh1AudioFragment nh1AudioFragmentSet = new Nh1AudioFragment();
                FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                fragmentReplacingSet.attachFragment(getSupportFragmentManager(), nh1AudioFragmentSet);

            }  else if (checkNavImage.equalsIgnoreCase("adswebview")) {

                SharedPreferences.Editor editor = sharedpreferences.edit();
                Nh1AdsFragment nh1AdsFragmentSet = new Nh1AdsFragment();
                FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                fragmentReplacingSet.attachFragment(getSupportFragmentManager(), nh1AdsFragmentSet);

            }else if (checkNavImage.equalsIgnoreCase("pushwushview")) {
                loadMainContentData(0);
            }

    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkMessage(intent);
    }

    /**
     * Displaying fragment view for selected nav drawer list item
     */
    @Override
    public void onDrawerItemSelected(View view, int position,String section) {
        // The drawer position indexes NewsReusableModel's menu list, from which
        // loadMainContentData takes the section id and name.
        loadMainContentData(position);
    }

    @Override
    public void displayView(String pagesData) {

        title = getString(R.string.app_name);
        getSupportActionBar().setTitle(title);

        switch (pagesData) {

            case "PushWushFragment":
                // commit() writes synchronously, so "Push_Wush_StoryId" is stored in "Items_pos"
                // before the story fragment is attached.
                SharedPreferences sharedpreferencesPosSet = getSharedPreferences("Items_pos", MODE_PRIVATE);
                SharedPreferences.Editor editorSet = sharedpreferencesPosSet.edit();
                editorSet.putString("Push_Wush_StoryId", storyID);
                editorSet.commit();
                Nh1PushWushFragment nh1PushWushFragment = new Nh1PushWushFragment();
                FragmentReplacing fragmentReplacing = new FragmentReplacing();
                fragmentReplacing.attachFragment(getSupportFragmentManager(), nh1PushWushFragment);
                break;

            case "Settings":
                Nh1SettingsFragment nh1SettingsFragment = new Nh1SettingsFragment();
                FragmentReplacing fragmentReplacing2 = new FragmentReplacing();
                fragmentReplacing2.attachFragment(getSupportFragmentManager(), nh1SettingsFragment);


                break;
            case "uploads":

                Nh1ImagePostFragment nh1ImagePostFragment = new Nh1ImagePostFragment();
                FragmentReplacing fragmentReplacingUploads = new FragmentReplacing();
                fragmentReplacingUploads.attachFragment(getSupportFragmentManager(), nh1ImagePostFragment);

                break;

        }

    }


    @Override
    public void onBackPressed() {

        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        // "Items_pos" receives the restored section state, and "CheckNavImage" receives the
        // restored web URL.
        SharedPreferences.Editor editor = getSharedPreferences("Items_pos", MODE_PRIVATE).edit();
        SharedPreferences.Editor editor1 = getSharedPreferences("CheckNavImage", MODE_PRIVATE).edit();
        if(currentFrag instanceof Nh1ItemsFragment){
             try {
                 // Example: itemBackList holds A, B and C, so the counter is 3. Index 2 is
                 // removed, the counter becomes 2, and B's fields go to preferences before B is
                 // refetched. With one entry or none the activity finishes, and any exception also
                 // finishes it.
                 if(backItemSize >1) {

                     itemBackList.remove(backItemSize - 1);
                     backItemSize = itemBackList.size();

                     ItemBackfunctionModel backPositionObject = itemBackList.get(backItemSize - 1);
                     editor.putString("Current_section_id", backPositionObject.getSectionItemId());
                     editor.putString("HomeVideoType", backPositionObject.getItemHomeVideoType());
                     editor.putString("LiveStereamURL", backPositionObject.getSectionItemLiveStream());
                     editor.putString("Current_section_item_name", backPositionObject.getSectionItemName());
                     editor.putString("Current_section_type", backPositionObject.getSectionItemType());
                     editor.commit();

                     try {
                         // The refetch for the restored section runs in the background, and its
                         // onPostExecute commits the new fragment once it returns.
                         new BackItemList(backPositionObject.getSectionItemId(), new Nh1ItemsFragment()).execute();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }else {
                     finish();
                 }

             }catch (Exception e){
                 finish();
             }

        } else if(currentFrag instanceof Nh1VideosFragment){

            try {
                // Same pop-and-refetch as items. With one entry, default back handling runs
                // instead of finishing, and an exception reloads the home section.
                if (backVideoSize > 1) {

                    videoBackList.remove(backVideoSize - 1);
                    backVideoSize = videoBackList.size();
                    VideoBackfunctionModel videoBackfunctionModel = videoBackList.get(backVideoSize - 1);
                    editor.putString("Current_section_id", videoBackfunctionModel.getSectionVideoId());
                    editor.putString("HomeVideoType", videoBackfunctionModel.getVideoHomeVideoType());
                    editor.putString("LiveStereamURL", videoBackfunctionModel.getSectionVideoLiveStream());
                    editor.putString("Current_section_video_name", videoBackfunctionModel.getSectionVideoName());
                    editor.putString("Current_section_type", videoBackfunctionModel.getSectionVideoType());
                    editor.commit();


                    try {
                        new BackItemList(videoBackfunctionModel.getSectionVideoId(), new Nh1VideosFragment()).execute();
                    } catch (Exception e) {
                    }

                } else {
                    super.onBackPressed();

                }
            }catch (Exception e){
                loadMainContentData(0);
            }

        } else if(currentFrag instanceof Nh1AudioFragment){
            try {
                // Same as the video case, using the audio history and
                // "Current_section_audio_name".
                if (backAudioSize > 1) {

                    audioBackList.remove(backAudioSize - 1);
                    backAudioSize = audioBackList.size();
                    AudioBackfunctionModel audioBackfunctionModel = audioBackList.get(backAudioSize - 1);
                    editor.putString("Current_section_id", audioBackfunctionModel.getSectionAudioId());
                    editor.putString("HomeVideoType", audioBackfunctionModel.getAudioHomeVideoType());
                    editor.putString("LiveStereamURL", audioBackfunctionModel.getSectionAudioLiveStream());
                    editor.putString("Current_section_audio_name", audioBackfunctionModel.getSectionAudioName());
                    editor.putString("Current_section_type", audioBackfunctionModel.getSectionAudioType());
                    editor.commit();


                    try {
                        new BackItemList(audioBackfunctionModel.getSectionAudioId(), new Nh1AudioFragment()).execute();
                    } catch (Exception e) {
                    }

                } else {
                    super.onBackPressed();

                }
            }catch (Exception e){
                loadMainContentData(0);
            }

        }else if(currentFrag instanceof Nh1WebViewFragment){
            // The fragment and transaction are prepared up front but committed only when there is
            // an earlier page. "LoadUrl" is rewritten first so the new web view opens the previous
            // URL. One entry or none, or any exception, loads the home section.
            Nh1WebViewFragment nh1WebViewFragmentSet = new Nh1WebViewFragment();
            FragmentTransaction fragmentTransactionSet = getSupportFragmentManager().beginTransaction();
                try {
                    if (backWebSize > 1) {

                        webBackList.remove(backWebSize - 1);
                        backWebSize = webBackList.size();
                        WebviewBackfunctionModel webviewBackfunctionModel = webBackList.get(backWebSize - 1);
                        editor1.putString("LoadUrl", webviewBackfunctionModel.getWebviewUrl());
                        editor1.commit();

                        fragmentTransactionSet.replace(R.id.frameContainer, nh1WebViewFragmentSet);
                        fragmentTransactionSet.addToBackStack(null);
                        fragmentTransactionSet.commitAllowingStateLoss();
                    } else {

                        loadMainContentData(0);

                    }
                }catch (Exception s){

                    loadMainContentData(0);
                }

        }else if(currentFrag instanceof Nh1PushWushFragment){
            // Both branches load the home section, so back from a push story always returns to
            // drawer position 0.
            try {
                System.out.println("NewsApp back function try called....");
                loadMainContentData(0);
            }catch (Exception s){
                System.out.println("NewsApp back function catch called....");
                loadMainContentData(0);
            }
        }
        else {
            System.out.println("NewsApp back function super called....");
            super.onBackPressed();
        }

    }


    private void loadMainContentData(int position) {

        String sectonid = null;
        try {
            sectonid = NewsReusableModel.getInstance().getMenus_data().get(position).getSectionid();
            System.out.println("NewsApp news load main content data is...." + sectonid);
            sectionName = NewsReusableModel.getInstance().getMenus_data().get(position).getSection_name();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cd.isConnectingToInternet()) {
            new GetSubMenuListData(sectonid).execute();
        }else {
            Toast.makeText(MainActivity.this, "Check your network connection once", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * readLine drops line terminators, so lines are joined with nothing between them: "a" and "b"
     * become "ab". After an IOException, whatever was read so far is returned. The reader is
     * closed in the finally block either way.
     */
    private String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void checkHomeVideo(boolean check, final String homeVideoUrl) {

        if (check) {
            actionBarVideoImageView.setVisibility(View.VISIBLE);
            this.homeVideoUrl = homeVideoUrl;
            actionBarVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> videosUrl = new ArrayList<>();

                    videosUrl.add(homeVideoUrl);
                    showJWPlayer(videosUrl);
                }
            });
        }

    }

    @Override
    public boolean checkImage(boolean check) {
        if (check) {
            mToolbar.getMenu().clear();
            mToolbar.setNavigationIcon(null);
            mToolbar.setContentInsetsAbsolute(0,0);
            actionBarSearchImageview.setVisibility(View.GONE);
            actionBarMenuBackImageView.setVisibility(View.VISIBLE);
            actionBarMenuBackImageView_LL.setVisibility(View.VISIBLE);
            actionBarBackTextview.setVisibility(View.VISIBLE);



        } else {
            actionBarMenuBackImageView.setVisibility(View.GONE);
            actionBarMenuBackImageView_LL.setVisibility(View.GONE);
            actionBarBackTextview.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu));
            actionBarSearchImageview.setVisibility(View.VISIBLE);

        }
        return false;
    }

    public void showJWPlayer(ArrayList<String> videosUrls) {
        // The URLs travel as a string array list extra under "VideosUrls".
        Intent newActivity = new Intent(this, VideoActivity.class);
        newActivity.putStringArrayListExtra("VideosUrls", videosUrls);
        startActivity(newActivity);
    }



    /**
     * A share callback is registered on each call. The link dialog shows in feed mode whenever it
     * can display link content. Independently, an existing access token posts the bitmap directly
     * as a photo. Without a token, a publish login runs, and a successful "me" Graph request then
     * posts the photo. A single call can therefore trigger both the dialog and a photo post.
     */
    public void getFbDetails(final String postTitle, final Bitmap bitmapimage, String imageUrl, final String gotoStory) {

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                System.out.println("NewsApp facebook success...");

                Toast.makeText(getApplicationContext(), "Posted on facebook", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            System.out.println("NewsApp facebook ur2..." + gotoStory);
            // The link share uses postTitle as its description, imageUrl as its preview image and
            // gotoStory as its target.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Channel News:")
                    .setContentDescription(postTitle)
                    .setImageUrl(Uri.parse(imageUrl))
                    .setContentUrl(Uri.parse(gotoStory))
                    .build();
            shareDialog.show(linkContent, ShareDialog.Mode.FEED);

        }
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            try {

                sharePhotoToFacebook(postTitle, bitmapimage);
                Toast.makeText(MainActivity.this, "Posted on facebook", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (accessToken == null) {
            List<String> permissionNeeds = Arrays.asList("publish_actions");
            // The login callback is registered after the login starts. The result only arrives
            // later through onActivityResult and callbackManager, by which time the callback is in
            // place.
            LoginManager.getInstance().logInWithPublishPermissions(this, permissionNeeds);

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            GraphRequest request = GraphRequest.newMeRequest(
                                    accessToken, new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            // The photo is posted only when the Graph request
                                            // returns no error. The response object itself is not
                                            // read.
                                            if (response.getError() == null) {
                                                try {

                                                    sharePhotoToFacebook(postTitle, bitmapimage);
                                                    Toast.makeText(MainActivity.this, "Posted on facebook", Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }


    private void sharePhotoToFacebook(String caption, Bitmap bitmap) {


        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setCaption(caption)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, null);
    }

    public void getFilePhotoPermissionDetails(final String postTitle,final Bitmap bitmapimage, String sharetype) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!marshMallowPermissions.checkPermissionForExternalStorage()) {
                marshMallowPermissions.requestPermissionForExternalStorage();
            } else if (!marshMallowPermissions.checkPermissionForReadStorage()) {
                marshMallowPermissions.requestPermissionForReadExternal();
            } else {

                pictureFile = saveBitmapImage(bitmapimage);
                postOnNewwork(postTitle, pictureFile,sharetype);

            }
        } else {

            pictureFile = saveBitmapImage(bitmapimage);
            postOnNewwork(postTitle, pictureFile,sharetype);

        }

    }


    private void postOnNewwork(String adPost, File image,String sharetype) {
        // sharetype is matched case-insensitively against "twitter" and "mail". Any other value
        // does nothing. Any exception, including a null sharetype or a getUriForFile failure, is
        // only logged.
        try {
            if (sharetype.equalsIgnoreCase("twitter")) {

                // This existence check only logs. The share continues either way.
                if (image.exists()) {
                    Log.e("TAG", "postOnNewwork: 1");
                } else {
                    Log.e("TAG", "postOnNewwork: 2");
                }


                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                tweetIntent.putExtra(Intent.EXTRA_TEXT, adPost);
                // FileProvider needs this authority to match a provider declared in the manifest,
                // otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.Calrolin.KRGV.provider", image);
                tweetIntent.putExtra(Intent.EXTRA_STREAM, uri);

                tweetIntent.setType("image/jpeg");

                PackageManager pm = getPackageManager();
                // Only activities that accept default-category intents are listed. The first one
                // whose package name starts with the Twitter package prefix is pinned as the
                // explicit target.
                List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

                boolean resolved = false;
                for (ResolveInfo ri : resolvedActivities) {
                    if (ri.activityInfo.packageName.startsWith("com.twitter.android")) {
                        tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }

                if (resolved) {
                    startActivity(tweetIntent);
                } else {
                    // No Twitter app installed: fall back to the web intent
                    Intent i = new Intent();
                    i.putExtra(Intent.EXTRA_TEXT, adPost);
                    i.setAction(Intent.ACTION_VIEW);
                    // The text is URL-encoded, so spaces, '&' or '#' in the post cannot split the
                    // query of the web intent.
                    i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + UrlUtils.urlEncode(adPost)));
                    startActivity(i);
                    Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
                }
            }

            else if(sharetype.equalsIgnoreCase("mail"))
            {

                // The chooser lets the user pick any app that accepts an image stream. The content
                // URI is also kept in the imageUri field.
                imageUri = FileProvider.getUriForFile(this, "com.Calrolin.KRGV.provider", image);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("image/*");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "NewsApp Application");
                emailIntent.putExtra(Intent.EXTRA_TEXT, adPost);
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(emailIntent, "Share Data"));

            }


        } catch (Exception e) {
            Log.e("TAG", "postOnNewwork: " + e);
        }
    }


    private File saveBitmapImage(Bitmap finalBitmap) {
        // Bitmap to Image Conversion

        String root = String.valueOf(Environment.getExternalStorageDirectory());
        File myDir = new File(root + "/NewsAppImages");
        myDir.mkdirs();
        String picture = "NewsAppAttachment.jpg";
        File file = new File(myDir, picture);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    @Override
    public void getWebViewData(String loadUrl, boolean webCheck, String sectionName, String openLinksInternally) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (!webViewCheck) {
            editor.putString("LoadUrl", loadUrl);
            editor.putString("sectionName", sectionName);

            editor.putString("openLinksInternal", openLinksInternally);
            editor.commit();
            WebviewBackfunctionModel backPositionObject = new WebviewBackfunctionModel();
            backPositionObject.setWebviewUrl(loadUrl);

            webBackList.add(backPositionObject);
            backWebSize = webBackList.size();

            // A Handler created on the main thread posts the attach as a later main-loop message,
            // so it runs after this method and the preference commit have returned.
            new Handler().post(new Runnable() {

                public void run() {

                    Nh1WebViewFragment launcher = new Nh1WebViewFragment();
                    FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                    fragmentReplacingSet.attachFragment(getSupportFragmentManager(), launcher);
                }
            });

            // "false" adds nothing further. "true" posts one more attach of a fresh web view
            // fragment. Any other value adds nothing either.
            if (openLinksInternally.equalsIgnoreCase("false")) {

            } else if (openLinksInternally.equalsIgnoreCase("true")) {

                new Handler().post(new Runnable() {

                    public void run() {

                        Nh1WebViewFragment launcher = new Nh1WebViewFragment();
                        FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                        fragmentReplacingSet.attachFragment(getSupportFragmentManager(), launcher);
                    }
                });
            }
        } else {
            // The search path writes only "SearchLoadUrl" and records no history, so webBackList
            // and backWebSize are unchanged by searches.
            editor.putString("SearchLoadUrl", loadUrl);
            editor.commit();

            new Handler().post(new Runnable() {
                public void run() {

                    Nh1SearchFragment launcher = new Nh1SearchFragment();
                    FragmentReplacing fragmentReplacingSet = new FragmentReplacing();
                    fragmentReplacingSet.attachFragment(getSupportFragmentManager(), launcher);
                }
            });

        }
    }

    @Override
    public boolean checkSlideImage(boolean check) {
        // Always returns false and changes nothing.
        return false;
    }

    @Override
    public void getSubMenuListData(String sectonid, String sectionName) {
        // The field is set before the task starts, because GetSubMenuListData's onPostExecute
        // reads the outer sectionName when recording history and preferences.
        this.sectionName = sectionName;
        if (cd.isConnectingToInternet()) {

            try {
                new GetSubMenuListData(sectonid).execute();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(MainActivity.this, "Check your network connection once", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Loads one section. A non-cancelable dialog blocks input while the feed for sectionId is
     * fetched off the main thread. onPostExecute parses the feed, updates preferences and history,
     * and attaches the fragment for the section's type.
     */
    private class GetSubMenuListData extends AsyncTask<String, Void, String> {
        String sectionId;
        String url = "";

        public GetSubMenuListData(String sectonid) {
            this.sectionId= sectonid;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // The request asks for the mixed view type and an xmlAdAmount of 5. BackItemList sends
            // only the section name.
            url = "https://www.newsapp.example/androidv2/getXMLRedesign.cfm?xmlName=" + sectionId + "&viewType=mixed&xmlAdAmount=5";
            connectionResult = new HttpUrlConnectionResult();
            String result = connectionResult.getResult(url);
            responsecode = HttpUrlConnectionResult.responsecode; // Use this to check whether response code 200 or not
            return result;

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<CompleteListModel> listData = new ArrayList<CompleteListModel>();

            // Only HTTP 200 is parsed. Any other code dismisses the dialog and shows the server
            // error toast.
            if (responsecode == HttpURLConnection.HTTP_OK) {
                try {
                    // A null response throws here. The catch below turns that into the same error
                    // toast.
                    if (s.length() > 0) {
                        StringReader reader = new StringReader(s);
                        listData = new ItemVideoXmlparser().parse(s);
                        // At least two entries are needed. Index 0 is checked for the livestream
                        // marker, and index 1's list type selects the fragment. With fewer entries
                        // nothing is recorded or shown, and only the dialog is dismissed.
                        if(listData.size()>1) {
                            CompleteListModel completeListModel = listData.get(0);
                            // type is taken before any removal, so it stays the original second
                            // entry. Example: for livestream, item, item, ..., type is the first
                            // item, and after remove(0) listData starts with that same item.
                            CompleteListModel type = listData.get(1);
                            SharedPreferences.Editor editor = getSharedPreferences("Items_pos", MODE_PRIVATE).edit();
                            if (completeListModel.getAttr_list_id() != null) {
                                // The stream's URL, image and title go to preferences and fields.
                                // The marker entry is removed, so it is not part of the list
                                // handed to the fragment.
                                if (completeListModel.getAttr_list_id().equalsIgnoreCase("livestream")) {
                                    editor.putString("Current_section_id", sectionId);
                                    editor.putString("HomeVideoType", "HomeVideoUrl");
                                    editor.putString("LiveStereamURL", completeListModel.getUrl());
                                    editor.putString("LiveStereamImage", completeListModel.getImgurl());
                                    editor.putString("LiveStereamTitle", completeListModel.getTitle());
                                    editor.commit();
                                    homeVideo = "HomeVideoUrl";
                                    liveStreamUrl = completeListModel.getUrl();

                                    listData.remove(0);
                                }else {
                                    // The stream keys are blanked, so no earlier section's live
                                    // stream carries over to this one.
                                    editor.putString("Current_section_id", sectionId);
                                    editor.putString("HomeVideoType", "");
                                    editor.putString("LiveStereamURL", "");
                                    editor.putString("LiveStereamImage", "");
                                    editor.putString("LiveStereamTitle", "");
                                    editor.commit();
                                    homeVideo = "";
                                    liveStreamUrl = "";

                                }
                            }else {
                                editor.putString("Current_section_id", sectionId);
                                editor.putString("HomeVideoType", "");
                                editor.putString("LiveStereamURL", "");
                                editor.putString("LiveStereamImage", "");
                                editor.putString("LiveStereamTitle", "");
                                editor.commit();
                                homeVideo = "";
                                liveStreamUrl = "";

                            }
                            // "item" and "ad" lists both use the items screen. The item name, type
                            // and a new history entry are recorded before the attach.
                            if (type.getAttr_list_type().equalsIgnoreCase("item") || type.getAttr_list_type().equalsIgnoreCase("ad")) {
                                editor.putString("Current_section_item_name", sectionName);
                                editor.putString("Current_section_type", "item");
                                editor.commit();

                                ItemBackfunctionModel backPositionObject = new ItemBackfunctionModel();
                                backPositionObject.setSectionItemType("item");
                                backPositionObject.setSectionItemName(sectionName);
                                backPositionObject.setSectionItemId(sectionId);
                                backPositionObject.setItemHomeVideoType(homeVideo);
                                backPositionObject.setSectionItemLiveStream(liveStreamUrl);

                                itemBackList.add(backPositionObject);
                                backItemSize = itemBackList.size();

                                // The list is stored in the singleton before the attach is posted,
                                // so it is in place when the fragment is created.
                                NewsReusableModel.getInstance().setItems_complete_data(listData);
                                new Handler().post(new Runnable() {
                                    public void run() {

                                        FragmentReplacing fragmentReplacing = new FragmentReplacing();
                                        Nh1ItemsFragment nh1ItemsFragment = new Nh1ItemsFragment();
                                        fragmentReplacing.attachFragment(getSupportFragmentManager(), nh1ItemsFragment);
                                    }
                                });


                            } else {
                                // Video and audio lists are both stored through
                                // setVideo_complete_data. A type matching none of the three
                                // branches records nothing and shows no new fragment.
                                if (type.getAttr_list_type().equalsIgnoreCase("video")) {
                                    editor.putString("Current_section_video_name", sectionName);
                                    editor.putString("Current_section_type", "video");
                                    editor.commit();

                                    VideoBackfunctionModel backPositionObject = new VideoBackfunctionModel();
                                    backPositionObject.setSectionVideoType("video");
                                    backPositionObject.setSectionVideoName(sectionName);
                                    backPositionObject.setSectionVideoId(sectionId);
                                    backPositionObject.setVideoHomeVideoType(homeVideo);
                                    backPositionObject.setSectionVideoLiveStream(liveStreamUrl);


                                    videoBackList.add(backPositionObject);
                                    backVideoSize = videoBackList.size();

                                    NewsReusableModel.getInstance().setVideo_complete_data(listData);
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            FragmentReplacing fragmentReplacing = new FragmentReplacing();
                                            Nh1VideosFragment nh1VideosFragment = new Nh1VideosFragment();
                                            fragmentReplacing.attachFragment(getSupportFragmentManager(), nh1VideosFragment);
                                        }
                                    });


                                } else if (type.getAttr_list_type().equalsIgnoreCase("audio")) {
                                    editor.putString("Current_section_audio_name", sectionName);
                                    editor.putString("Current_section_type", "audio");
                                    editor.commit();

                                    AudioBackfunctionModel backPositionObject = new AudioBackfunctionModel();
                                    backPositionObject.setSectionAudioType("audio");
                                    backPositionObject.setSectionAudioName(sectionName);
                                    backPositionObject.setSectionAudioId(sectionId);
                                    backPositionObject.setAudioHomeVideoType(homeVideo);
                                    backPositionObject.setSectionAudioLiveStream(liveStreamUrl);


                                    audioBackList.add(backPositionObject);
                                    backAudioSize = audioBackList.size();

                                    // Same singleton slot as video lists, holding the audio
                                    // section's entries.
                                    NewsReusableModel.getInstance().setVideo_complete_data(listData);
                                    new Handler().post(new Runnable() {
                                        public void run() {

                                            FragmentReplacing fragmentReplacing = new FragmentReplacing();
                                            Nh1AudioFragment nh1AudioFragment = new Nh1AudioFragment();
                                            fragmentReplacing.attachFragment(getSupportFragmentManager(), nh1AudioFragment);
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this,"There is a problem at server plz try again later",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this,"There is a problem at server plz try again later",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // The dialog is dismissed after parsing whether or not parsing succeeded.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MainActivity.this,"There is a problem at server plz try again later",Toast.LENGTH_SHORT).show();

            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager delivers Facebook login and share results to the callbacks
        // registered in getFbDetails.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop reporting is paired with the activity lifecycle.
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);

    }

    @Override
    public void onResume() {
        // The receivers are registered on every resume and removed in onPause, so broadcasts
        // arrive only while the activity is in the foreground.
        super.onResume();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);

        registerReceivers();
    }

    @Override
    public void onPause() {
        // The dialog is set to null after dismissal. A task finishing after pause then fails the
        // null check and does not touch it.
        super.onPause();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);

        unregisterReceivers();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed.
        super.onDestroy();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Refetches a section restored by onBackPressed. It neither records history nor writes
     * preferences, because onBackPressed already did both. It only strips a livestream entry,
     * stores the list by type and then shows backFragment.
     */
    public class BackItemList extends AsyncTask<String, Void, String> {
        String sectionId;
        String url = "";
        Fragment backFragment;

        public BackItemList(String itemId, Fragment backFragment) {
            this.sectionId = itemId;
            this.backFragment = backFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the section name is sent, without the view type and ad amount used by
            // GetSubMenuListData.
            url = "https://www.newsapp.example/androidv2/getXMLRedesign.cfm?xmlName=" + sectionId;
            connectionResult = new HttpUrlConnectionResult();
            String result = connectionResult.getResult(url);
            responsecode = HttpUrlConnectionResult.responsecode; // Use this to check whether response code 200 or not
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<CompleteListModel> listData = new ArrayList<CompleteListModel>();

            if (responsecode == HttpURLConnection.HTTP_OK) {
                try {
                    // A null or empty response shows the server error toast. Nothing is stored in
                    // the singleton, so the fragment shown below uses whatever list it already
                    // held.
                    if (s != null && s != "" && s.length() > 0) {
                        StringReader reader = new StringReader(s);
                        listData = new ItemVideoXmlparser().parse(s);
                        if(listData.size()>1) {
                            CompleteListModel completeListModel = listData.get(0);
                            CompleteListModel type = listData.get(1);
                            // Unlike GetSubMenuListData, no preferences are touched. onBackPressed
                            // has already written the restored stream values.
                            if (completeListModel.getAttr_list_id() != null) {
                                if (completeListModel.getAttr_list_id().equalsIgnoreCase("livestream")) {
                                    listData.remove(0);
                                }

                            }
                            if (type.getAttr_list_type().equalsIgnoreCase("item") || type.getAttr_list_type().equalsIgnoreCase("ad")) {
                                NewsReusableModel.getInstance().setItems_complete_data(listData);
                            } else if (type.getAttr_list_type().equalsIgnoreCase("video")) {
                                NewsReusableModel.getInstance().setVideo_complete_data(listData);
                            } else if (type.getAttr_list_type().equalsIgnoreCase("audio")) {
                                NewsReusableModel.getInstance().setVideo_complete_data(listData);
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "There is a problem at server plz try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "There is a problem at server plz try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MainActivity.this, "There is a problem at server plz try again later", Toast.LENGTH_SHORT).show();

            }
            // The replacement runs in every outcome, including HTTP errors.
            // commitAllowingStateLoss avoids an exception if the activity's state was saved while
            // the request ran, and addToBackStack keeps the replaced fragment reachable.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameContainer, backFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

}
