/*
 * Shows one news story opened from a push notification. It finds a story id in shared preferences,
 * starts GetFirstObjectData with this fragment as the callback, and getData then fills the title,
 * time, byline, HTML body and an image gallery from the NewsReusableModel singleton. When the
 * story has a video, gallery slot 0 is its thumbnail and the play icon shows only there;
 * displayVideoUrls, Videoasynctask and display_Video_ads build strVideoList, the ad-and-video play
 * order handed to MainActivity. A WebView shows an ad page and sends any link tapped there to
 * Nh1AdsFragment. The share icon opens a dialog whose buttons first download the first image into
 * the shared bitmapImage field, and the play and share listeners are only attached once getData
 * has filled pushWushList.
 */
package com.Calrolin.KRGV.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.TwitterPostActivity;
import com.Calrolin.KRGV.adapter.VideoGaladapter;
import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.model.VideoAdsModel;
import com.Calrolin.KRGV.utils.CalculateDateTimeClass;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.FragmentReplacing;
import com.Calrolin.KRGV.utils.GetFirstObjectData;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.MarshMallowPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetFirstObjectDataInterface so the story loader can report back to this fragment;
 * most fields below are shared between the UI thread and the async tasks' callbacks.
 */
public class Nh1PushWushFragment extends Fragment implements GetFirstObjectDataInterface {
    WebView itemPushWushListWebview;
    ImageView nh1ItemPushWushListImageview, nh1ItemPushWushListUploadImageView;
    TextView nh1ItemPushWushListTimeTextView, nh1ItemPushWushListTitleTextview;
    TextView nh1ItemPushWushListAuthorTextview, nh1ItemPushWushListDescTextview;
    ArrayList<CompleteListModel> pushWushList;
    VideoGaladapter galleryAdapter;
    /**
     * Index into pushWushList for every lookup; the field is never reassigned here, so each read
     * uses entry 0.
     */
    int def_pos = 0;
    /**
     * Holds the CheckNavImage preferences; the Items_pos lookup in onCreateView uses a local of
     * the same name, so myWebClient later writes AdLoadUrl into CheckNavImage.
     */
    SharedPreferences sharedpreferences;
    ArrayList<VideoAdsModel> Video_ad_data;
    Gallery pushWushGallery;
    ImageView nh1ItemPushWushVideoPlayImageview;
    ArrayList<String> itemVideoImages;
    /**
     * Play order for the player, recreated by displayVideoUrls; it is never assigned for a story
     * without a video and stays empty while the ad lookup is running.
     */
    ArrayList<String> strVideoList;
    Dialog dialog;
    /**
     * Written by DownloadImageTask on its worker thread and read by the share handlers in
     * onPostExecute; null until a download succeeds or after one fails.
     */
    Bitmap bitmapImage = null;
    String videoURL;
    HttpUrlConnectionResult connectionResult;
    Button twitterButton;
    Button facebookButton, emailButton, cancelNetworkButton;
    /**
     * Raw image paths of the story handed to the share dialog; unlike the gallery list they carry
     * no host prefix.
     */
    ArrayList<String> itemImages;
    /**
     * Last file written by saveBitmapImage; a share that only requests storage permission leaves
     * it at its earlier value, which may be null.
     */
    File pictureFile;
    /**
     * One placeholder drawable, shown by ImageAdapter when the story entry is null.
     */
    Integer[] emptyUriImage = { R.drawable.nh1_default_image };
    String currentUrl , storyId;
    ConnectionDetector cd;
    MarshMallowPermissions marshMallowPermissions;
    String postTitle = null;

    /**
     * Starts with an empty image list, URL and id so these fields are non-null before onCreateView
     * and getData replace them.
     */
    public Nh1PushWushFragment()
    {
        itemImages = new ArrayList<String>();
        currentUrl = "";
        storyId = "";
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        android.view.View view = inflater.inflate(R.layout.nh1_push_wush_fragment, null);
        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("NEWSDESK Notification Fragment", "", "Notification");
        AnalyticsApplication.screen_tracker("NEWSDESK Notification Fragment");
        initializeUI(view);

        // initializing the MarshMallow
        marshMallowPermissions = new MarshMallowPermissions(getActivity());

        // permitAll lifts StrictMode checks for the whole UI thread, not only for this fragment's
        // calls.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        cd = new ConnectionDetector(getActivity());
        // Records pushwushview under CheckBackButton; commit writes synchronously before the story
        // load starts.
        sharedpreferences = getActivity().getSharedPreferences("CheckNavImage", getActivity().MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CheckBackButton", "pushwushview");
        editor.commit();


        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("Items_pos", Context.MODE_PRIVATE);
        storyId = sharedpreferences.getString("Push_Wush_StoryId", null);
        System.out.println("NEWSDESK push woosh intent storyid,,,,,"+storyId);

        // Falls back to StoryIdPrefs when the notification id is null or empty; if that key is
        // missing too, storyId stays null and the URL below ends in the text null.
        if(storyId == null || storyId.equalsIgnoreCase("") || storyId.length() == 0)
        {
            sharedpreferences = getActivity().getSharedPreferences("StoryIdPrefs", Context.MODE_PRIVATE);
            storyId = sharedpreferences.getString("STORYID", null);
            System.out.println("NEWSDESK push woosh sharedpreference storyid,,,,,"+storyId);
        }

        currentUrl = "https://www.newsdesk.example/androidv2/getStoryRedesign.cfm?storyID="+storyId;
        System.out.println("NEWSDESK push woosh current url storyid,,,,,"+currentUrl);

        // The story load is asynchronous; the WebView set-up below runs at once and does not wait
        // for it.
        getFirstObjectData(currentUrl, def_pos);
        itemPushWushListWebview.getSettings().setJavaScriptEnabled(true);
        // Navigations started from the loaded page go through myWebClient.
        itemPushWushListWebview.setWebViewClient(new myWebClient());
        itemPushWushListWebview.loadUrl("https://www.newsdesk.example/androidv2/htmladview.cfm");
        return view;
    }

    //Loadind Url in WebView
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Stores the target under AdLoadUrl in the CheckNavImage preferences before swapping
            // fragments; returning true stops the WebView from loading the URL itself.
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("AdLoadUrl", url);
            editor.commit();
            Fragment fragment = new Nh1AdsFragment();
            new FragmentReplacing().attachFragment((getFragmentManager()), fragment);
            return true;
        }
    }

    // Loading the first Object data
    private void getFirstObjectData(String url, int def_pos) {
        // With no connection only a toast appears and no load starts, so the views stay empty.
        if (cd.isConnectingToInternet()) {
            try {
                // Passes this fragment as the callback with the item and NotificationArrived tags;
                // any exception from creating or starting the task is dropped.
                new GetFirstObjectData(url, def_pos,
                        Nh1PushWushFragment.this, getActivity(), "item", "NotificationArrived").execute();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(getActivity(), "Check your network connection once", Toast.LENGTH_SHORT).show();
        }
    }

    // Initializing the UI changes
    private void initializeUI(android.view.View view) {
        pushWushGallery = (Gallery) view.findViewById(R.id.pushGallery);
        nh1ItemPushWushVideoPlayImageview = (ImageView) view.findViewById(R.id.nh1ItemPushWushVideoPlayImageview);
        nh1ItemPushWushListImageview = (ImageView) view.findViewById(R.id.nh1ItemPushWushListImageview);
        nh1ItemPushWushListTimeTextView = (TextView) view.findViewById(R.id.nh1ItemPushWushListTimeTextView);
        nh1ItemPushWushListUploadImageView = (ImageView) view.findViewById(R.id.nh1ItemPushWushListUploadImageView);
        nh1ItemPushWushListTitleTextview = (TextView) view.findViewById(R.id.nh1ItemPushWushListTitleTextview);
        nh1ItemPushWushListAuthorTextview = (TextView) view.findViewById(R.id.nh1ItemPushWushListAuthorTextview);
        nh1ItemPushWushListDescTextview = (TextView) view.findViewById(R.id.nh1ItemPushWushListDescTextview);
        itemPushWushListWebview = (WebView) view.findViewById(R.id.itemPushWushListWebview);

    }

    // After Loading the First Object Data in AsynxTask
    public void getData(int pos) {
        pushWushList = new ArrayList<CompleteListModel>();
        // The list is taken from the NewsReusableModel singleton, replacing the ArrayList created
        // just above.
        pushWushList = NewsReusableModel.getInstance().getFull_item_data();

        // A null or empty list opens MainActivity instead of showing an empty story.
        if (pushWushList != null && pushWushList.size() > 0) {

            try {
                CalculateDateTimeClass calculateTime = new CalculateDateTimeClass();
                // Date and time of the entry are turned into display text by
                // CalculateDateTimeClass.
                String dateString = calculateTime.calculateTimeFromDate(pushWushList.get(def_pos).getDate(), pushWushList.get(def_pos).getTime());

                nh1ItemPushWushListTitleTextview.setText(pushWushList.get(def_pos).getTitle());
                nh1ItemPushWushListTimeTextView.setText(dateString);

                // The byline is shown only when non-empty, e.g. by_line Staff gives By Staff;
                // otherwise the author view keeps its layout text.
                if (pushWushList.get(def_pos).getBy_line().length() > 0) {
                    nh1ItemPushWushListAuthorTextview.setText("By " + pushWushList.get(def_pos).getBy_line());
                }
                // The body is HTML; LinkMovementMethod makes the links in it tappable.
                nh1ItemPushWushListDescTextview.setText(Html.fromHtml(pushWushList.get(def_pos).getFull_story()),
                        TextView.BufferType.SPANNABLE);
                nh1ItemPushWushListDescTextview.setMovementMethod(LinkMovementMethod.getInstance());

                if (pushWushList.get(def_pos) != null) {
                    itemVideoImages = new ArrayList<String>();
                    itemImages = pushWushList.get(def_pos).getImages();

                    // A non-empty video URL puts the video thumbnail, or a host string when there
                    // is none, into slot 0, so the gallery logic below can treat position 0 as the
                    // video.
                    if(pushWushList.get(def_pos).getVideourl() != null &&
                            !pushWushList.get(def_pos).getVideourl().equalsIgnoreCase("")) {

                        //If video contains then Videoimage will be included
                        if (pushWushList.get(def_pos).getVideoimage() != null &&
                                !pushWushList.get(def_pos).getVideoimage().equalsIgnoreCase(""))
                            itemVideoImages.add(pushWushList.get(def_pos).getVideoimage());
                       else
                           itemVideoImages.add("www.channelone.example");
                        if(pushWushList.get(def_pos).getImages().size() > 0 && pushWushList.get(def_pos).getImages().get(0).startsWith("http")) {
                            itemVideoImages.addAll(pushWushList.get(def_pos).getImages());
                        }
                        else {
                            for (int i = 0; i < pushWushList.get(def_pos).getImages().size(); i++) {
                                if (pushWushList.get(def_pos).getImages().get(i) != null)
                                    itemVideoImages.add("http://www.channelone.example" + pushWushList.get(def_pos).getImages().get(i));
                            }
                        }
                        // With an ad attribute the play list is only filled once Videoasynctask
                        // returns.
                        displayVideoUrls();
                    } else {
                        // Same prefix rule without a video, so gallery positions match image
                        // positions.
                        if(pushWushList.get(def_pos).getImages().size() > 0 && pushWushList.get(def_pos).getImages().get(0).startsWith("http"))
                            itemVideoImages.addAll(pushWushList.get(def_pos).getImages());
                        else {
                            for (int i = 0; i < pushWushList.get(def_pos).getImages().size(); i++) {
                                if (pushWushList.get(def_pos).getImages().get(i) != null)
                                    itemVideoImages.add("http://www.channelone.example"+pushWushList.get(def_pos).getImages().get(i));
                            }
                        }
                    }
                    // Selection starts at 0, the video thumbnail when there is a video.
                    galleryAdapter = new VideoGaladapter(getActivity(), itemVideoImages);
                    pushWushGallery.setAdapter(galleryAdapter);
                    galleryAdapter.notifyDataSetChanged();
                    pushWushGallery.setSelection(0);
                    // Sets the play icon for the initial selection before any selection event
                    // arrives.
                    if (pushWushList.get(def_pos).getVideourl() != null&&
                            !pushWushList.get(def_pos).getVideourl().equalsIgnoreCase(""))
                        nh1ItemPushWushVideoPlayImageview.setVisibility(View.VISIBLE);
                    else
                        nh1ItemPushWushVideoPlayImageview.setVisibility(View.GONE);

                    // Keeps the play icon visible only while the video thumbnail at position 0 is
                    // selected.
                    pushWushGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent,
                                                   android.view.View v, int position, long id) {

                            pushWushGallery.setSelection(position);

                            if (pushWushList.get(def_pos).getVideourl() != null&&
                                    !pushWushList.get(def_pos).getVideourl().equalsIgnoreCase("")) {
                                if (position == 0)
                                    nh1ItemPushWushVideoPlayImageview.setVisibility(View.VISIBLE);
                                else
                                    nh1ItemPushWushVideoPlayImageview.setVisibility(View.GONE);
                            } else
                                nh1ItemPushWushVideoPlayImageview.setVisibility(View.GONE);
                        }

                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                } else {
                    // A null entry shows the placeholder adapter with one default image.
                    pushWushGallery.setAdapter(new ImageAdapter(getActivity()));
                }
                // A tap before Videoasynctask finishes finds an empty list and shows the toast;
                // the player starts only when the host activity is MainActivity.
                nh1ItemPushWushVideoPlayImageview.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (strVideoList.size() > 0) {
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showJWPlayer(strVideoList);
                            }
                        } else
                            Toast.makeText(getActivity(), "sorry no videos to play", Toast.LENGTH_SHORT).show();
                    }
                });
                // Shares use itemImages, the unprefixed paths; DownloadImageTask adds the host to
                // a relative first entry.
                nh1ItemPushWushListUploadImageView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        getNetworksDialog(itemImages);
                    }
                });
            } catch (Exception e) {
                // Any exception while filling the views, e.g. a null images list, ends here with a
                // toast; views set before it keep their values.
                Toast.makeText(getActivity(), "sorry problem occured at server side please try again...", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            startActivity(new android.content.Intent(getActivity(), MainActivity.class));
        }
    }

    //displaying the Video url
    private void displayVideoUrls() {
        // Recreated on each call, so entries from an earlier call are dropped.
        strVideoList = new ArrayList<String>();
        // With a non-empty ad attribute the ad lookup runs and display_Video_ads fills the list
        // later; videoURL has to be set first because that method inserts it.
        if (pushWushList.get(def_pos).getVideourl_attr() != null
                && !pushWushList.get(def_pos).getVideourl_attr().equalsIgnoreCase(""))
        {
            if (pushWushList.get(def_pos).getVideourl_attr().length() > 0) {
                if(pushWushList.get(def_pos).getVideourl() != null )
                    videoURL = pushWushList.get(def_pos).getVideourl();
            }
            // The attribute is sent as the video id of the ad request.
            new Videoasynctask(pushWushList.get(def_pos).getVideourl_attr()).execute();
        } else {
            // Without an attribute the list is just the story video.
            videoURL = pushWushList.get(def_pos).getVideourl();
            strVideoList.add(videoURL);
        }
    }

    //Workind on the Images
    private class ImageAdapter extends BaseAdapter {
        Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return emptyUriImage.length;
        }

        @Override
        public Object getItem(int position) {
            return emptyUriImage[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            // Each item is as wide as the display, so one image fills the gallery at a time.
            int width = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // A new ImageView is built on every call; convertView is not reused.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(emptyUriImage[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(width, Gallery.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    }

    //Sharing dialog options
    protected void getNetworksDialog(final ArrayList<String> imageUrls) {
        // The dialog is anchored at the bottom with a transparent background and is not
        // cancelable, so back and outside taps do not close it; only the cancel button or a
        // finished share dismisses it.
        dialog = new Dialog(getActivity());
        dialog.setTitle("Sharing");
        // requestWindowFeature has to come before setContentView, otherwise Android throws; the
        // title set above is not shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nh1_sharing_network_alert_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

        // The buttons are looked up in the dialog's content, so this only works after
        // setContentView.
        facebookButton = (Button) dialog.findViewById(R.id.nh1FbButton);
        twitterButton = (Button) dialog.findViewById(R.id.nh1TwitterButton);
        emailButton = (Button) dialog.findViewById(R.id.nh1EmailButton);
        cancelNetworkButton = (Button) dialog.findViewById(R.id.nh1ShareCancelButton);

        // on click facebook button shared the post
        facebookButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // The share runs once the download ends, so bitmapImage is set, or null on
                // failure, before it is shared below.
                new DownloadImageTask(imageUrls) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // Runs on the UI thread after the download; Html.fromHtml turns the title
                        // and story markup into plain text, and imageUrl is the task's own
                        // prefixed first URL.
                        postTitle = Html.fromHtml("Title:\t" + pushWushList.get(def_pos).getTitle()
                                + "\nDescription\t" + pushWushList.get(def_pos).getFull_story()).toString();
                        // bitmapImage is null here when the download failed or the image list was
                        // empty.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).getFbDetails(postTitle, bitmapImage, imageUrl,
                                    pushWushList.get(def_pos).getUrl());
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }.execute();
            }
        });

        //on click emailbutton, email intent opens
        emailButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                new DownloadImageTask(imageUrls) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // postOnEmail closes the dialog itself.
                        postOnEmail();
                    }
                }.execute();
            }
        });

        //on Click Twitter button, Twitter app opens
        twitterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                new DownloadImageTask(imageUrls) {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // Only the title is posted as text; the picture goes as a saved file.
                        postTitle = pushWushList.get(def_pos).getTitle();

                        // On M and later the file is saved only when both write and read storage
                        // permissions are granted; otherwise a permission is requested and
                        // pictureFile keeps its earlier value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Marshmallow+
                            if (!marshMallowPermissions.checkPermissionForExternalStorage()) {
                                marshMallowPermissions.requestPermissionForExternalStorage();
                            } else {
                                if (!marshMallowPermissions.checkPermissionForReadStorage()) {
                                    marshMallowPermissions.requestPermissionForReadExternal();
                                } else {
                                    pictureFile = saveBitmapImage(bitmapImage);
                                }
                            }
                        } else {
                            // Pre-Marshmallow
                            pictureFile = saveBitmapImage(bitmapImage);
                        }
                        // Launched even without a fresh file, so the activity may get null or the
                        // previous attachment.
                        getTwitterDetails(postTitle, pictureFile);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }.execute();
            }
        });

        //on Click Cancel Button
        cancelNetworkButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The dismiss is guarded so a dialog already closed is left alone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //on Click Twitter button, Twitter App opens
    public void getTwitterDetails(String twitterTitle, File pictureFileName) {
        // The File goes in as a Serializable extra; a null file is passed as a null extra.
        Intent countInfoIntent = new Intent(getActivity(), TwitterPostActivity.class);
        countInfoIntent.putExtra("TwitterTitle", twitterTitle);
        countInfoIntent.putExtra("PictureFile", pictureFileName);
        startActivity(countInfoIntent);
    }

    //on Click Email button, Email Intent opens
    private void postOnEmail() {
        // Same permission rule as the other share handler: the bitmap is saved only when both
        // storage permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!marshMallowPermissions.checkPermissionForExternalStorage()) {
                marshMallowPermissions.requestPermissionForExternalStorage();
            } else {
                if (!marshMallowPermissions.checkPermissionForReadStorage()) {
                    marshMallowPermissions.requestPermissionForReadExternal();
                } else {
                    pictureFile = saveBitmapImage(bitmapImage);
                }
            }
        } else {
            // Pre-Marshmallow
            pictureFile = saveBitmapImage(bitmapImage);
        }
        // pictureFile comes from the permission branch above and is attached as a file URI. While
        // it is still null, the mail goes without a picture.
        Uri attachImageUri = pictureFile == null ? null : Uri.fromFile(pictureFile);
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("image/*");
        /* Fill it with Data */
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "CHANNELONE Application");
        // Html.fromHtml treats the \n and \t in the prefix text as ordinary whitespace, so title
        // and description run together on one line.
        android.text.Spanned message = Html.fromHtml("Title:\t" + pushWushList.get(def_pos).getTitle()
                + "\nDescription\t" + pushWushList.get(def_pos).getFull_story());
        email.putExtra(android.content.Intent.EXTRA_TEXT, message);
        // A null URI puts a null stream extra, so the mail has no attachment.
        email.putExtra(Intent.EXTRA_STREAM, attachImageUri);
        startActivity(Intent.createChooser(email, "Share Data"));

        // Closes the share dialog once the chooser has been started.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //saving Image file to external storage
    private File saveBitmapImage(Bitmap finalBitmap) {
        // Every save goes to Nh1Images/Nh1Attachment.jpg under external storage, so each share
        // overwrites the last attachment.
        String savedImage = null;

        savedImage = Environment.getExternalStorageDirectory().toString();
        String file_path = savedImage + "/" + "Nh1Images";

        File dir = new File(file_path);
        dir.mkdirs();
        File file = new File(dir, "Nh1Attachment.jpg");
        // The earlier copy is removed before writing.
        if (file.exists())
            file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A null bitmap throws here, the exception is
            // printed, and the path is still returned, now naming a file that was deleted above.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned whether or not the write succeeded.
        return file;
    }

    //Downloading image in AsyncTask
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Captured when the dialog opens; only the first entry is fetched.
         */
        ArrayList<String> itemUrls;
        /**
         * The first entry as downloaded, on the story's host when it is a relative path.
         */
        String imageUrl;

        public DownloadImageTask(ArrayList<String> imageUrls) {
            this.itemUrls = imageUrls;
        }

        protected Bitmap doInBackground(String... urls) {
            // An empty list gives an empty URL, which new URL rejects with MalformedURLException,
            // an IOException, so getBitmapFromURL returns null.
            imageUrl = itemUrls.isEmpty() ? "" : itemUrls.get(0);
            if (imageUrl.length() > 0 && !imageUrl.startsWith("http"))
                imageUrl = "http://www.channelone.example" + imageUrl;
            // The share handlers read the field, not the task result; the return value comes from
            // a second request to the same URL.
            bitmapImage = getBitmapFromURL(imageUrl);
            return getBitmapFromURL(imageUrl);
        }

        /**
         * The share buttons override this to act once the download ends.
         */
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
        }
    }

    //getting the bitmap from given url
    public Bitmap getBitmapFromURL(String src) {
        // Blocking download, called from the task's worker thread; decodeStream gives null for
        // data it cannot decode.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            java.io.InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //Working on Asynctask to display the video url
    private class Videoasynctask extends AsyncTask<String, Void, String> {
        /**
         * The ad attribute of the story, sent as the videoid parameter.
         */
        String videoId;
        /**
         * Status of the last request, set in doInBackground and read in onPostExecute.
         */
        int responsecode;

        public Videoasynctask(String videoattr) {
            this.videoId = videoattr;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String url = "https://www.newsdesk.example/androidv2/getxml.cfm?xmlname=videoads" + "&videoid="
                    + videoId;
            connectionResult = new HttpUrlConnectionResult();
            // getResult blocks on this worker thread, and its status code is read right after from
            // the helper's field.
            String value = connectionResult.getResult(url);
            responsecode = connectionResult.responsecode;
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A fresh list each time, so ads from an earlier lookup are not carried over.
            Video_ad_data = new ArrayList<VideoAdsModel>();

            // A status other than 200 shows a toast and adds nothing, so strVideoList stays empty
            // and a play tap reports no videos.
            if (responsecode == HttpURLConnection.HTTP_OK) {
                JSONArray jsonArray = null;
                try {
                    // If the body is not JSON or lacks videoads, jsonArray stays null, the loop
                    // runs zero times and display_Video_ads adds only the story video.
                    JSONObject jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("videoads");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject jsobj = null;
                    try {
                        // A bad entry is skipped and the remaining ads still load.
                        jsobj = jsonArray.getJSONObject(i);
                        Video_ad_data.add(new VideoAdsModel(jsobj.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                display_Video_ads(Video_ad_data);
            } else {
                Toast.makeText(getActivity(), "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the play order for the player from the ad list and videoURL. The first ad plays before
     * the story video and the others follow it; for ads A, B, C the list becomes A, video, B, C.
     * With no ad, only the story video is added.
     */
    public void display_Video_ads(ArrayList<VideoAdsModel> Video_ad_data) {
        if (Video_ad_data.size() > 0) {
            // Runs one step more than there are ads to make room for the story video; with one ad
            // A, j=0 adds A and j=1 adds videoURL, giving A, video.
            for (int j = 0; j < Video_ad_data.size() + 1; j++) {
                if (j == 0)
                    strVideoList.add(Video_ad_data.get(j).getVideoURL());
                else if (j == 1)
                    strVideoList.add(videoURL);
                else
                    strVideoList.add(Video_ad_data.get(j - 1).getVideoURL());

            }
        } else
            strVideoList.add(videoURL);
    }
}
