/*
 * Pages through a list of CompleteListModel items in a ViewPager, giving each page a web view that
 * loads the item's URL and a share image that opens a bottom dialog of sharing choices. The
 * Facebook, email and Twitter buttons first download the item's first image on a background task,
 * then pass text and bitmap to MainActivity. Video playback builds a list of URLs, optionally
 * interleaving preroll ads fetched as JSON, and starts VideoActivity with it. Views, dialogs and
 * results are kept in shared fields, so each page creation, download or fetch overwrites what the
 * previous one left there.
 */
package com.Calrolin.KRGV.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.CustomWebview.VideoEnabledWebChromeClient;
import com.Calrolin.KRGV.CustomWebview.VideoEnabledWebView;
import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1ItemsSubListFragment;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetVideoPrerollsInterface;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.VideoAdsModel;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the pager callbacks, implements gotoVideoActivity from GetVideoPrerollsInterface, which
 * launches playback from whatever strVideoList currently holds.
 */
public class NewPagerAdapter extends PagerAdapter implements GetVideoPrerollsInterface {

    /**
     * videoURL is set in displayVideoUrls and read later by display_Video_ads once the ad fetch
     * returns; postTitle is rewritten by every share action.
     */
    String section_name, videoURL, jsonResult, postTitle;
    URL newUrl;
    Button facebookButton, twitterButton, emailButton, cancelNetworkButton, postimage;
    File pictureFile;
    Uri imageUri;
    /**
     * Written by DownloadImageTask on its worker thread and read by the share callbacks in
     * onPostExecute on the UI thread; null when the download or decode failed.
     */
    Bitmap bitmapImage;
    ArrayList<String> itemVideoImages;
    ArrayList<String> imageUrls, listId;
    /**
     * Replaced by each playback path and read by gotoVideoActivity, so it holds whichever list was
     * built last.
     */
    ArrayList<String> strVideoList;
    HttpUrlConnectionResult connectionResult;
    ProgressDialog progressBar, progressDialog;
    ArrayList<VideoAdsModel> Video_ad_data;
    /**
     * Reassigned by every instantiateItem call, so it refers to the most recently created page,
     * which with ViewPager's offscreen pages need not be the page on screen.
     */
    ImageView upload_image;
    SubGaladapter ad;
    Activity mContext;
    LayoutInflater mLayoutInflater;
    ActionBarImageChangeInterface actionBarImageChange;
    VideoEnabledWebChromeClient webChromeClient;
    /**
     * Like upload_image, holds the web view of the last page created; selectAndCopyText acts on
     * it.
     */
    VideoEnabledWebView webView;
    int section_clicked_pos;
    ViewPager nh1ItemPager;

    /**
     * ------initialize---------
     */
    ArrayList<CompleteListModel> Items_data = new ArrayList<>();
    Dialog dialog;
    Nh1ItemsSubListFragment Nh1obj;
    FragmentManager fragmentManager;

    /**
     * ------constructor---------
     *
     * @param fragment
     * @param Items_data
     * @param section_name
     * @param nh1ItemPager
     */
    public NewPagerAdapter(Nh1ItemsSubListFragment fragment, FragmentManager fragmentManager, Activity mContext, ArrayList<CompleteListModel> Items_data,
                           String section_name, ViewPager nh1ItemPager) {
        this.Nh1obj = fragment;
        // Stores the caller's list itself, so later changes to that list show through getCount and
        // newly created pages.
        this.Items_data = Items_data;
        this.section_name = section_name;
        this.fragmentManager = fragmentManager;
        this.mContext = mContext;
        this.nh1ItemPager = nh1ItemPager;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Created here so the first onPageStarted sees a non-null, non-showing dialog and
        // onPageFinished can call isShowing without a null check.
        progressBar = new ProgressDialog(mContext);
    }

    @Override
    public int getCount() {
        return Items_data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every page as gone on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt from the current
        // Items_data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so this identity check, and the cast in
        // destroyItem, rely on pager_item's root being a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        // The activity given to the constructor must implement ActionBarImageChangeInterface or
        // this cast throws ClassCastException.
        actionBarImageChange = (ActionBarImageChangeInterface) mContext;
        actionBarImageChange.checkImage(true);

        final Gallery gallery = (Gallery) itemView.findViewById(R.id.gallery1);
        final ImageView listItemImage = (ImageView) itemView.findViewById(R.id.nh1ItemListImageview);
        final TextView date = (TextView) itemView.findViewById(R.id.nh1ItemListTextview);
        final TextView time = (TextView) itemView.findViewById(R.id.nh1ItemListTimeTextView);
        upload_image = (ImageView) itemView.findViewById(R.id.nh1ItemListUploadImageView);
        final TextView title = (TextView) itemView.findViewById(R.id.nh1ItemListTitleTextview);
        final TextView author_name = (TextView) itemView.findViewById(R.id.nh1ItemListAuthorTextview);
        final TextView desc = (TextView) itemView.findViewById(R.id.nh1ItemListDescTextview);

        final ImageView videoPagerImageView = (ImageView) itemView.findViewById(R.id.nh1ItemVideoPagerImageview);
        upload_image.setTag(position);
        videoPagerImageView.setTag(position);
        itemVideoImages = new ArrayList<>();
        strVideoList = new ArrayList<>();
        // Draws the video image view above its siblings in the layout.
        videoPagerImageView.bringToFront();

        webView = (VideoEnabledWebView) itemView.findViewById(R.id.videoEnabledWebView);
        // Lets the loaded page use the DOM storage API.
        webView.getSettings().setDomStorageEnabled(true);
        View nonVideoLayout = itemView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) itemView.findViewById(R.id.videoLayout);

        View loadingView = mContext.getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The empty onProgressChanged means loading progress is ignored here; the spinner comes
        // from the web view client's start and finish callbacks instead.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets the fullscreen and keep-screen-on window flags and,
                // from API 14, dims the system bars; leaving clears both flags and restores
                // visible system UI.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    mContext.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    mContext.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());
        // position indexes Items_data directly, so it must be below getCount.
        String url = Items_data.get(position).getUrl();
        webView.loadUrl(url);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // When the touch lands on an image, the grandparent is told not to intercept, so
                // the drag reaches the web content instead of turning the page; returning false
                // lets the WebView still handle every touch.
                if (((WebView) view).getHitTestResult().getType() == WebView.HitTestResult.IMAGE_TYPE)
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
        // ViewPager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(itemView);
        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the pager's current item rather than the tag set on the button, so the
                // share always targets the page on screen.
                int clicked_pos = nh1ItemPager.getCurrentItem();
                getNetworksDialog(clicked_pos);

            }
        });
        return itemView;
    }

    @SuppressLint("InlinedApi")
    private void setUiVisibility(boolean show) {
        int desiredUiVisibility;

        // show clears every flag with 0. From KitKat the hidden state is immersive sticky; below
        // it, for example on API 17 without hardware back and home keys, the result is FULLSCREEN
        // plus HIDE_NAVIGATION, since shouldUseFlags rules out the layout flags there.
        if (show) {
            desiredUiVisibility = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            desiredUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            if (shouldUseFlags()) {
                desiredUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                desiredUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            // Navigation is hidden only when the device lacks either hardware key, so a device
            // with both keeps its bar untouched.
            final boolean isBackAvailable = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            final boolean isHomeAvailable = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            if (!(isBackAvailable && isHomeAvailable)) {
                desiredUiVisibility = desiredUiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (shouldUseFlags()) {
                    desiredUiVisibility = desiredUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }
        }

        final View decorView = mContext.getWindow().getDecorView();
        decorView.setSystemUiVisibility(desiredUiVisibility);
    }

    /**
     * False on API 16, 17 and 18, so the layout fullscreen and layout hide-navigation flags are
     * left out on those versions.
     */
    private boolean shouldUseFlags() {
        return android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.JELLY_BEAN
                && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    @Override
    public void gotoVideoActivity() {
        // Playback starts only when the context is MainActivity; any other context does nothing.
        if (mContext instanceof MainActivity) {
            Intent i = new Intent(mContext, VideoActivity.class);
            // VideoActivity receives the ordered URL list under the key VideosUrls.
            i.putStringArrayListExtra("VideosUrls", strVideoList);
            for (int j = 0; j < strVideoList.size(); j++) {
                Log.d("gotoVideoActivity-->", strVideoList.get(j));
            }
            mContext.startActivity(i);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    private void displayVideoUrls(int position) {
        // A non-empty ad attribute sends playback through the ad fetch, whose result reaches
        // display_Video_ads; videoURL is updated only when the child's video URL is non-empty,
        // otherwise it keeps its earlier value.
        if (Items_data.get(position).getChilditem().getVideourl_attr() != null
                && !Items_data.get(position).getChilditem().getVideourl_attr()
                .equalsIgnoreCase("")) {
            if (Items_data.get(position).getChilditem().getVideourl_attr().length() > 0) {
                if (Items_data.get(position).getChilditem().getVideourl()
                        .length() > 0)
                    videoURL = Items_data.get(position).getChilditem()
                            .getVideourl();
            }
            new Videoasynctask(Items_data.get(position).getChilditem().getVideourl_attr()).execute();

        } else {
            // Without an ad attribute the list holds just the item's own video URL and playback
            // starts at once.
            videoURL = Items_data.get(position).getChilditem().getVideourl();
            strVideoList = new ArrayList<String>();
            strVideoList.add(videoURL);
            for (int j = 0; j < strVideoList.size(); j++) {
                Log.d("displayVideoUrls-->", strVideoList.get(j));
            }
            gotoVideoActivity();
        }
    }

    public void display_Video_ads(ArrayList<VideoAdsModel> video_ad_data) {
        strVideoList = new ArrayList<String>();
        if (video_ad_data.size() > 0) {
            // The loop runs one past the ad count to fit the main video at slot 1. With ads A, B,
            // C: i=0 adds A, i=1 adds videoURL, i=2 adds B, i=3 adds C, giving A, video, B, C.
            for (int i = 0; i < video_ad_data.size() + 1; i++) {
                if (i == 0) {
                    // Ads with empty URLs are skipped, while videoURL is added without a check.
                    if (!video_ad_data.get(i).getVideoURL().equalsIgnoreCase("")) {
                        strVideoList.add(video_ad_data.get(i).getVideoURL());
                    }
                } else if (i == 1) {
                    strVideoList.add(videoURL);
                } else {
                    if (!video_ad_data.get(i - 1).getVideoURL()
                            .equalsIgnoreCase("")) {
                        strVideoList.add(video_ad_data.get(i - 1)
                                .getVideoURL());
                    }
                }
            }
        } else {
            // An empty ad list plays only the main video.
            strVideoList.add(videoURL);
        }

        for (int j = 0; j < strVideoList.size(); j++) {
            Log.d("display_Video_ads-->", strVideoList.get(j));
        }
        gotoVideoActivity();
    }

    /**
     * Method For posting a selected image and description on Email
     *
     * @param clicked_pos
     */
    private void postOnEmail(final int clicked_pos) {
        // Html.fromHtml parses the string as HTML and toString keeps only the text, dropping
        // markup from title and description.
        postTitle = Html.fromHtml("Title:\t"
                + Items_data.get(clicked_pos).getTitle() + "\nDescription\t"
                + Items_data.get(clicked_pos).getS_description()).toString();

        // MainActivity receives the text, the downloaded bitmap (null if the download failed) and
        // the mail target.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).getFilePhotoPermissionDetails(postTitle, bitmapImage, "mail");
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Dialog For Different Sharing Networks
     *
     * @param clicked_pos
     */
    public void getNetworksDialog(final int clicked_pos) {
        // Each call creates a new dialog and replaces the field; every button callback below
        // dismisses through that field.
        dialog = new Dialog(mContext);
        dialog.setTitle("Sharing");

        // requestWindowFeature has to come before setContentView, which is why the steps run in
        // this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nh1_sharing_network_alert_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Touches outside the dialog do not close it; the key listener below still lets the back
        // key dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        facebookButton = (Button) dialog.findViewById(R.id.nh1FbButton);
        twitterButton = (Button) dialog.findViewById(R.id.nh1TwitterButton);
        emailButton = (Button) dialog.findViewById(R.id.nh1EmailButton);
        Button textMessageButton = (Button) dialog
                .findViewById(R.id.nh1TextMessageButton);
        Button copyToClipBoardButton = (Button) dialog
                .findViewById(R.id.nh1CopyToClipBoardButton);
        cancelNetworkButton = (Button) dialog
                .findViewById(R.id.nh1ShareCancelButton);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });

        /** for posting a selected image and description on facebook */
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share runs once the download finishes, because bitmapImage is filled in as a
                // side effect of doInBackground. If the download fails, bitmapImage is null.
                new DownloadImageTask(clicked_pos) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        postTitle = Html.fromHtml("Title:\t"
                                + Items_data.get(clicked_pos).getTitle() + "\nDescription\t"
                                + Items_data.get(clicked_pos).getS_description()).toString();
                        if (mContext instanceof MainActivity) {
                            ((MainActivity) mContext).getFbDetails(postTitle, bitmapImage, "", "");
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }.execute();
            }
        });

        /** for Posting a selected image and description on email */

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postOnEmail builds the text, hands it over and dismisses the dialog itself.
                new DownloadImageTask(clicked_pos) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        postOnEmail(clicked_pos);
                    }
                }.execute();
            }
        });

        /** for posting a selected image and description on twitter */

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadImageTask(clicked_pos) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // Twitter gets the raw title alone, without the HTML conversion or the
                        // description.
                        postTitle = Items_data.get(clicked_pos).getTitle();
                        if (mContext instanceof MainActivity) {
                            ((MainActivity) mContext).getFilePhotoPermissionDetails(postTitle, bitmapImage, "twitter");
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }.execute();
            }
        });

        cancelNetworkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        /**For sharing the title and description as a text message */
        textMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postTitle = Html.fromHtml("Title:\t"
                        + Items_data.get(clicked_pos).getTitle() + "\nDescription\t"
                        + Items_data.get(clicked_pos).getS_description()).toString();
                // A plain-text ACTION_SEND lets the system choose which app receives the title and
                // description.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, postTitle);
                sendIntent.setType("text/plain");
                mContext.startActivity(sendIntent);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        /**For Copying text to clip board */
        copyToClipBoardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then selection starts in the web view of the last
                // created page.
                dialog.dismiss();
                selectAndCopyText();
            }
        });

    }

    /**
     * Emulates a held shift key so that text can be selected and copied to the clipboard
     */
    public void selectAndCopyText() {
        try {
            // getMethod finds only public methods; if emulateShiftHeld is missing or the call
            // fails, the catch falls back to sending a key event.
            Method m = WebView.class.getMethod("emulateShiftHeld");
            m.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
            // fallback
            KeyEvent shiftPress = new KeyEvent(0, 0,
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            // A left-shift key-down event with zero times, repeat and meta state is dispatched
            // straight to the web view.
            shiftPress.dispatch(webView);

        }
    }

    private class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String email_url) {
            // mailto links open an ACTION_SENDTO intent; when no app can take it, the exception is
            // only logged.
            if (email_url.startsWith("mailto:")) {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(email_url));
                try {
                    mContext.startActivity(email);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (email_url.contains("appaction:share")) {
                // A link containing appaction:share clicks the share image, which opens the
                // sharing dialog for the current page.
                upload_image.performClick();
            }
            // Returning true for every URL means the WebView never loads a clicked link itself;
            // links other than the two handled above go nowhere.
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The earlier spinner is dismissed before a new one is shown, so at most one is on
            // screen as pages start loading.
            if (progressBar != null && progressBar.isShowing())
                progressBar.dismiss();
            progressBar = ProgressDialog.show(mContext, "", "Loading...");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }

        }
    }

    /**
     * method for downloading the image URL to BitMap
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The position is fixed when the task is created, so later paging does not change which
         * item's image is downloaded.
         */
        int itemPosition;

        public DownloadImageTask(int pos) {
            itemPosition = pos;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first image is used. Without one, the empty URL downloads nothing and
            // bitmapImage is null.
            String imageUrl = Items_data.get(itemPosition).getImages().isEmpty() ? "" : Items_data.get(itemPosition).getImages().get(0);
            // Sets the shared field the share callbacks read; the Bitmap returned comes from a
            // separate call to getBitmapFromURL.
            bitmapImage = getBitmapFromURL(imageUrl);
            return getBitmapFromURL(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The base version adds nothing; the share buttons supply subclasses that override it
            // to do the sharing.
            super.onPostExecute(result);
        }
    }

    /**
     * method for getting the bitmap object from the url
     *
     * @param src
     * @return bitmap
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            // An empty or malformed src throws MalformedURLException, an IOException, so the
            // method returns null; decodeStream also returns null for data that is not an image.
            // The network I/O means it must run off the main thread, as in doInBackground.
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * class for hiding the navigation bar and status bar while video plays
     */
    public class JavascriptBridge {
        /**
         * WebView calls JavascriptInterface methods on a background thread, so each branch posts
         * its UI work to the UI thread; both assume mContext is a MainActivity.
         */
        @JavascriptInterface
        public void fullscreen(boolean isFullscreen) {
            if (isFullscreen) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ((MainActivity) mContext).getSupportActionBar().hide();
                        // Fullscreen hides the action bar, locks landscape and hides system UI;
                        // leaving reverses all three with portrait and visible UI.
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setUiVisibility(false);
                    }
                });

            } else {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).getSupportActionBar().show();
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setUiVisibility(true);
                    }
                });
            }

        }

    }

    /**
     * Behaves the same as InsideWebViewClient: one loading spinner per page start, mailto
     * handling, the share hook, and no link ever loaded by the WebView itself.
     */
    public class myWebClient extends WebViewClient {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progressBar != null && progressBar.isShowing())
                progressBar.dismiss();
            progressBar = ProgressDialog.show(mContext, "", "Loading...");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith("mailto:")) {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    mContext.startActivity(email);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("appaction:share")) {
                upload_image.performClick();
            }
            return true;
        }

    }

    private class Videoasynctask extends AsyncTask<String, Void, String> {

        /**
         * The ad attribute of the item, appended to the ad endpoint as the video id.
         */
        String videoId;
        int responsecode;

        public Videoasynctask(String video_attr) {
            videoId = video_attr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String VIDEOOFFERS_URL = "https://www.newsstation.example/androidv2/getxml.cfm?xmlname=videoads&videoid=";
            String postsUrl = VIDEOOFFERS_URL + videoId;

            connectionResult = new HttpUrlConnectionResult();
            String result = connectionResult.getResult(postsUrl);
            // The response code is read from a static field of HttpUrlConnectionResult right after
            // getResult and copied into the task for onPostExecute.
            responsecode = HttpUrlConnectionResult.responsecode;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Video_ad_data = new ArrayList<VideoAdsModel>();
            JSONArray mainArray = null;
            // A 200 response with an empty or unparsable body leaves the ad list empty, so
            // display_Video_ads plays the main video alone.
            if (responsecode == HttpURLConnection.HTTP_OK) {
                if (result != null && result.length() > 0)
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mainArray = jsonObject.getJSONArray("videoads");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                // The null check in the condition lets the loop be skipped when parsing failed.
                for (int i = 0; mainArray != null && i < mainArray.length(); i++) {
                    JSONObject resObject;
                    try {
                        resObject = mainArray.getJSONObject(i);
                        // Each element is passed to VideoAdsModel as JSON text; an element that
                        // throws is logged and left out, keeping the rest in order.
                        Video_ad_data.add(new VideoAdsModel(resObject.toString()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                display_Video_ads(Video_ad_data);
            } else {
                // Any other response code shows a toast and starts no playback.
                Toast.makeText(mContext, "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
            }
            // The loading dialog is dismissed in both branches.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
