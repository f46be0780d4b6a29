/*
 * Builds the swipeable pages of a news reader: each page shows an item's section name, a
 * horizontal image gallery with a dot indicator and an optional play overlay, a WebView with the
 * story, and a share button. Tapping the overlay builds the video playlist in `strVideoList`,
 * either directly or after fetching preroll ads in `Videoasynctask`, then `gotoVideoActivity`
 * opens the player. The share button opens a bottom dialog. Its network buttons start
 * `DownloadImageTask`, whose `onPostExecute` passes the downloaded bitmap and text to the hosting
 * `MainActivity`. Many fields are shared across pages and are overwritten by whichever page or
 * task ran last.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1ItemsSubListFragment;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetVideoPrerollsInterface;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.VideoAdsModel;
import com.Calrolin.KRGV.utils.GetFirstObjectData;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class NewsItemPagerAdapter extends PagerAdapter implements GetVideoPrerollsInterface {
    ArrayList<String> itemVideoImages;
    /**
     * The item's main video URL, read later by `display_Video_ads` when it splices the video in
     * after the first ad.
     */
    String videoURL;
    private int mDotsCount;
    static TextView[] mDotsText;
    /**
     * Backing list of pager items; the pager's page index is used directly as the index into this
     * list.
     */
    ArrayList<CompleteListModel> Items_data = new ArrayList<>();
    LayoutInflater mLayoutInflater;
    HttpUrlConnectionResult connectionResult;
    ProgressDialog progressDialog;
    String jsonResult;
    int section_clicked_pos;
    File pictureFile;
    /**
     * Caption track passed to the player; it is set from the tapped item just before
     * `displayVideoUrls` runs.
     */
    String videoCaptionVTT = "";

    /**
     * Playlist handed to `VideoActivity`; each playback path replaces it with a fresh list before
     * calling `gotoVideoActivity`.
     */
    ArrayList<String> strVideoList;
    URL newUrl;
    Activity mContext;
    FragmentManager fragmentManager;
    Nh1ItemsSubListFragment Nh1obj;
    /**
     * Set again by every `instantiateItem` call, so this holds the view of the page created last,
     * which may be a neighbour of the visible one.
     */
    ImageView upload_image;
    ArrayList<String> imageUrls;
    String section_name;
    /**
     * The current share dialog; the share paths dismiss it through this field once they are done.
     */
    Dialog dialog;
    WebView webview;
    Button facebookButton, twitterButton, emailButton, cancelNetworkButton;
    SubGaladapter ad;
    ViewPager nh1ItemPager;
    TextView textViewIdicator;
    ActionBarImageChangeInterface actionBarImageChange;
    String bitmapImgUrl;
    /**
     * Written on the background thread by `DownloadImageTask` and read in its `onPostExecute`,
     * which runs after the background step ends.
     */
    Bitmap bitmapImage;
    String postTitle;
    Button postimage;
    Uri imageUri;
    ArrayList<String> listId;
    ArrayList<VideoAdsModel> Video_ad_data;

    /**
     * Stores the collaborators and fetches a `LayoutInflater` from the activity, so `mContext`
     * must be non-null before any page is built.
     */
    public NewsItemPagerAdapter(Nh1ItemsSubListFragment fragment, FragmentManager fragmentManager,
                                Activity mContext,
                                ArrayList<CompleteListModel> Items_data, String section_name, ViewPager nh1ItemPager) {
        super();
        this.Nh1obj = fragment;
        this.Items_data = Items_data;
        this.section_name = section_name;
        this.fragmentManager = fragmentManager;
        this.mContext = mContext;
        this.nh1ItemPager = nh1ItemPager;

        mLayoutInflater = (LayoutInflater) this.mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // One page per list item; an empty list gives a pager with no pages.
        return Items_data.size();
    }


    /**
     * `instantiateItem` returns the inflated root view itself as the key object, so identity
     * comparison is enough; the cast requires that root to be a `LinearLayout`.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Inflates and fills one page for the item at `position`, adds it to the container, and
     * returns the view as its key object.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item_copy, container, false);
        // The hosting activity must implement `ActionBarImageChangeInterface`, or this cast
        // throws.
        actionBarImageChange = (ActionBarImageChangeInterface) mContext;
        actionBarImageChange.checkImage(true);
        final Gallery subGallery = itemView.findViewById(R.id.gallery1);
        final ImageView nh1ItemListImageview = itemView.findViewById(R.id.nh1ItemListImageview);
        final TextView nh1ItemListTextview = itemView.findViewById(R.id.nh1ItemListTextview);
        final TextView nh1ItemListTimeTextView = itemView.findViewById(R.id.nh1ItemListTimeTextView);
        upload_image = itemView.findViewById(R.id.nh1ItemListUploadImageView);
        webview = itemView.findViewById(R.id.itemListWebview);
        LinearLayout ll_imageCount=itemView.findViewById(R.id.ll_imageCount);
        final TextView nh1ItemListTitleTextview = itemView.findViewById(R.id.nh1ItemListTitleTextview);
        final TextView nh1ItemListAuthorTextview = itemView.findViewById(R.id.nh1ItemListAuthorTextview);
        final TextView nh1ItemListDescTextview = itemView.findViewById(R.id.nh1ItemListDescTextview);

        final ImageView nh1ItemVideoPagerImageview = itemView.findViewById(R.id.nh1ItemVideoPagerImageview);

        // The tag keeps the page index on the view so click handlers can read it back.
        upload_image.setTag(position);
        nh1ItemVideoPagerImageview.setTag(position);
        // Rebuilt for each page; these lists are shared fields, so only the latest page's contents
        // remain in them.
        itemVideoImages = new ArrayList<>();
        strVideoList = new ArrayList<>();
        nh1ItemVideoPagerImageview.bringToFront();
        // Items without a child item get no gallery, dot indicator or gallery listener; further
        // down, their details are fetched with `GetFirstObjectData`.
        if (Items_data.get(position).getChilditem() != null) {
            Items_data.get(position).getChilditem().getImages();
            imageUrls = Items_data.get(position).getChilditem().getImages();
            // With a video, gallery slot 0 is the video thumbnail, or a placeholder string when
            // the item has no thumbnail, and the still images follow.
            if (Items_data.get(position).getChilditem().getVideourl() != null && !Items_data.get(position).getChilditem().getVideourl().equalsIgnoreCase("")) {
                if (Items_data.get(position).getChilditem().getVideoimage() != null && !Items_data.get(position).getChilditem().getVideoimage().equalsIgnoreCase("")) {
                    itemVideoImages.add("https://www.newsstation.example" + Items_data.get(position).getChilditem().getVideoimage());
                } else itemVideoImages.add("www.newsstation.example");
                // Only the first image decides whether images are used as-is or prefixed with the
                // host, so all images of an item are expected to share one form. Example:
                // thumbnail "/a.jpg" and images ["/a.jpg", "/b.jpg"] give three entries,
                // host/a.jpg twice and host/b.jpg once, which the dedupe below cuts to two.
                if (Items_data.get(position).getChilditem().getImages().size() > 0) {
                    //Checking if image url already like Http or not.
                    if (Items_data.get(position).getChilditem().getImages().get(0).startsWith("http"))
                        itemVideoImages.addAll(Items_data.get(position).getChilditem().getImages());
                    else {
                        for (int k = 0; k < Items_data.get(position).getChilditem().getImages().size(); k++) {
                            if (Items_data.get(position).getChilditem().getImages().get(k) != null) {
                                itemVideoImages.add("https://www.newsstation.example" + Items_data.get(position).getChilditem().getImages().get(k));
                            }
                        }
                    }
                }
            } else if (Items_data.get(position).getChilditem().getImages().size() > 0) {
                // Without a video, the gallery holds only the images; relative paths here get the
                // host plus a slash.
                if (Items_data.get(position).getChilditem().getImages().get(0).startsWith("http"))
                    itemVideoImages.addAll(Items_data.get(position).getChilditem().getImages());
                else {
                    for (int k = 0; k < Items_data.get(position).getChilditem().getImages().size(); k++) {
                        if (Items_data.get(position).getChilditem().getImages().get(k) != null) {
                            itemVideoImages.add("https://www.newsstation.example/" + Items_data.get(position).getChilditem().getImages().get(k));

                        }
                    }
                }
            }
            // This removes duplicate image URLs. LinkedHashSet keeps insertion order, so the video
            // thumbnail stays at gallery position 0, where the play overlay is tied.
            LinkedHashSet<String> listToset = new LinkedHashSet<String>(itemVideoImages);
            // The set already holds the ordered distinct URLs, so clearing and refilling the list
            // keeps the same list instance that the later steps read.
            itemVideoImages.clear();
            itemVideoImages.addAll(listToset);
            Log.e("TAG", "instantiateItem:SubGall " + itemVideoImages.size());
            ad = new SubGaladapter(mContext, itemVideoImages);
            subGallery.setAdapter(ad);
            // One indicator dot per gallery entry, counted after deduplication; dot 0 starts
            // highlighted, matching the gallery's first selection.
            mDotsCount = subGallery.getAdapter().getCount();
            setAlphabetPanel(mDotsCount,ll_imageCount);

            // The play overlay starts visible only when the item has a video, because slot 0, the
            // video thumbnail, is selected first.
            if (Items_data.get(position).getChilditem().getVideourl() != null && !Items_data.get(position).getChilditem().getVideourl().equalsIgnoreCase("")) {
                nh1ItemVideoPagerImageview.setVisibility(View.VISIBLE);
            } else nh1ItemVideoPagerImageview.setVisibility(View.GONE);
            subGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View destView,
                                           int destPosition, long arg3) {

                    // On each gallery move, the overlay is shown again only on slot 0, and the
                    // dots are redrawn to highlight the new index.
                    subGallery.setSelection(destPosition);
                    if (Items_data.get(position).getChilditem().getVideourl() != null && !Items_data.get(position).getChilditem().getVideourl().equalsIgnoreCase("")) {
                        // Example: with a video and three gallery entries, selecting index 0 shows
                        // the overlay and index 1 or 2 hides it.
                        if (destPosition == 0)
                            nh1ItemVideoPagerImageview.setVisibility(View.VISIBLE);
                        else nh1ItemVideoPagerImageview.setVisibility(View.GONE);
                    } else nh1ItemVideoPagerImageview.setVisibility(View.GONE);

                    try {
                        // Only the page currently shown by the pager redraws its dots, so
                        // off-screen neighbour pages keep their indicator as it is.
                        if (nh1ItemPager.getCurrentItem() == position)
                            refreshView(subGallery.getCount(),destPosition,ll_imageCount);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
        // A tap starts video playback for this page's item.
        nh1ItemVideoPagerImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag set above equals `position`, so `displayVideoUrls` reads the same item
                // as the caption lookup.
                int tappedPosition = (int) view.getTag();
                try {
                    // A missing child item throws here; the exception is printed and the caption
                    // from an earlier tap stays in `videoCaptionVTT`.
                    videoCaptionVTT = Items_data.get(position).getChilditem().getVideoCaption();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                displayVideoUrls(tappedPosition);
            }
        });
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Data...");

        progressDialog.show();

        nh1ItemListTextview.setText(section_name);
        // JavaScript is enabled for the story page, and `myWebClient` takes over every link the
        // page tries to open.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setWebViewClient(new myWebClient());
        // Items whose url contains "htmlAdView" leave the WebView empty; all other items load a
        // remote news-view page keyed by the item id.
        if (!Items_data.get(position).getUrl().contains("htmlAdView")) {
            webview.loadUrl("https://www.newsstation.example/androidv2/pages/news_view_mixed.cfm?newsid=" + Items_data.get(position).getItemId());
            Log.e("TAG", "instantiateItem: " + "https://www.newsstation.example/androidv2/pages/news_view_mixed.cfm?newsid=" + Items_data.get(position).getItemId());
        }
        // Items that arrive without a child item get their details fetched by a
        // `GetFirstObjectData` task, given the url, this page index and the fragment.
        if (Items_data.get(position).getChilditem() == null) {
            // No fetch runs for "htmlAdView" or ".m3u8" urls. A fetch starts whether or not this
            // page is current, and any exception while starting it is swallowed.
            if (!Items_data.get(position).getUrl().contains("htmlAdView") && !Items_data.get(position).getUrl().contains(".m3u8")) {
                try {
                    if (nh1ItemPager.getCurrentItem() == position) {
                        new GetFirstObjectData(Items_data.get(position).getUrl(), position, Nh1obj, mContext, "item", "NotificationNotArrived").execute();
                    } else {
                        if (nh1ItemPager.getCurrentItem() == position - 1)
                            new GetFirstObjectData(Items_data.get(position).getUrl(), position, Nh1obj, mContext, "item", "NotificationNotArrived").execute();
                        else
                            new GetFirstObjectData(Items_data.get(position).getUrl(), position, Nh1obj, mContext, "item", "NotificationNotArrived").execute();
                    }
                } catch (Exception e) {
                }
            }
        }
        progressDialog.dismiss();
        // The page must be attached to the container before it is returned as the key object.
        container.addView(itemView);

        // Opens the share dialog for the pager's current item rather than for the tagged index, so
        // the view this listener sits on does not affect which item is shared.
        upload_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int itemPosition = (int) view.getTag();
                getNetworksDialog(nh1ItemPager.getCurrentItem());
            }
        });

        // Returned as the key object that `isViewFromObject` and `destroyItem` receive later.
        return itemView;
    }

/**
 * Clears the dot row and rebuilds it with `destPosition` highlighted; the row is rebuilt on each
 * selection rather than recoloured in place.
 */
private void refreshView(int count,int destPosition,LinearLayout ll_imageCount){
    ll_imageCount.invalidate();
    ll_imageCount.removeAllViews();
    setAlphabetPanelRef(count,destPosition,ll_imageCount);
}
    /**
     * Adds one inflated indicator per gallery entry, light grey for index 0 and black for the
     * rest.
     */
    private void setAlphabetPanel(int mDotsCount,LinearLayout ll_imageCount) {

        for (int i = 0; i < mDotsCount; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater.inflate(R.layout.layout_indicator, null);
            textViewIdicator = view1.findViewById(R.id.textViewIdicator);
            // The shared `textViewIdicator` field only ever points to the most recently added dot.
            if (i == 0)
                textViewIdicator.setTextColor(Color.LTGRAY);
            else
                textViewIdicator.setTextColor(Color.BLACK);

            ll_imageCount.addView(view1);
        }
    }

    /**
     * Same as `setAlphabetPanel`, except the highlighted dot is `destPosition`. Example: count 3
     * and destPosition 2 give black, black, grey.
     */
    private void setAlphabetPanelRef(int mDotsCount,int destPosition,LinearLayout ll_imageCount) {

        for (int i = 0; i < mDotsCount; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater.inflate(R.layout.layout_indicator, null);
            textViewIdicator = view1.findViewById(R.id.textViewIdicator);
            // An out-of-range `destPosition` leaves every dot black.
            if (i == destPosition)
                textViewIdicator.setTextColor(Color.LTGRAY);
            else
                textViewIdicator.setTextColor(Color.BLACK);

            ll_imageCount.addView(view1);
        }
    }

    /**
     * Sends every link from the story WebView out of the page; the WebView itself never navigates
     * away from the story.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "mailto:" links go to an email app through `ACTION_SENDTO`; when no app can take
            // them, the exception is only printed.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // A link containing "appaction:share" clicks the share button in `upload_image`,
                // which opens the share dialog for the pager's current item.
                if (url.contains("appaction:share"))
                    upload_image.performClick();
                else {
                    // Any other link opens in an outside app through `ACTION_VIEW`.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                }
            }
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }
    }

    /**
     * Starts the player with the playlist and caption track collected so far; this only happens
     * when the context is a `MainActivity`.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void gotoVideoActivity() {
        if (mContext instanceof MainActivity) {
            Intent intent = new Intent(mContext, VideoActivity.class);
            // `VideoActivity` reads the playlist under "VideosUrls" and the caption track under
            // "VideosUrlVTT".
            intent.putStringArrayListExtra("VideosUrls", strVideoList);
            intent.putExtra("VideosUrlVTT", videoCaptionVTT);
            for (int i = 0; i < strVideoList.size(); i++) {
                Log.d("gotoVideoActivity-->", strVideoList.get(i));
            }
            mContext.startActivity(intent);

        }
    }

    /**
     * Detaches the page view; the cast relies on the same `LinearLayout` root that
     * `isViewFromObject` expects.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * Chooses how to build the playlist for the item at `position`, which must have a child item.
     */
    private void displayVideoUrls(int position) {
        // With no ad attribute, the playlist is just the main video and the player opens at once.
        if (Items_data.get(position).getChilditem().getVideourl_attr() == null || Items_data.get(position).getChilditem().getVideourl_attr().equalsIgnoreCase("")) {
            videoURL = Items_data.get(position).getChilditem().getVideourl();
            strVideoList = new ArrayList<>();
            strVideoList.add(videoURL);
            for (int i = 0; i < strVideoList.size(); i++) {
                Log.d("displayVideoUrls-->", strVideoList.get(i));
            }
            gotoVideoActivity();
        } else {
            // Stores the main video URL for the ad splice only when both the ad attribute and the
            // video URL are non-empty; otherwise `videoURL` keeps its earlier value.
            if (Items_data.get(position).getChilditem().getVideourl_attr().length() > 0 && Items_data.get(position).getChilditem().getVideourl().length() > 0)
                videoURL = Items_data.get(position).getChilditem().getVideourl();
            // Starts the ad lookup, which hands the video ads to `display_Video_ads` when it
            // finishes.
            new Videoasynctask(Items_data.get(position).getChilditem().getVideourl_attr()).execute();
        }
    }

    /**
     * Fetches the preroll ad list for one video id off the main thread, then builds the playlist
     * on the main thread.
     */
    private class Videoasynctask extends AsyncTask<String, Void, String> {
        String videoId;
        int responsecode;

        public Videoasynctask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is also stored in the shared `progressDialog` field, which
            // `onPostExecute` dismisses.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String fullStory = "";
            // The video id goes into the query string as given.
            String url = "https://www.newsstation.example/androidv2/getxml.cfm?xmlname=videoads&videoid=" + videoId;
            connectionResult = new HttpUrlConnectionResult();
            fullStory = connectionResult.getResult(url);
            // The HTTP status is kept so that `onPostExecute` can tell a server failure from an
            // empty ad list.
            responsecode = connectionResult.responsecode;
            return fullStory;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            /*************************************  Video Ads ***********************************************/
            Video_ad_data = new ArrayList<>();
            // Only an HTTP 200 response leads to playback; any other status shows a toast and no
            // video opens.
            if (responsecode == HttpURLConnection.HTTP_OK) {
                JSONArray jsonarray = null;
                try {
                    // A null or empty body, or JSON that cannot be parsed, leaves `jsonarray`
                    // null, and the main video plays with no ads.
                    if (s != null && s.length() > 0) {
                        JSONObject jsonobject = null;

                        jsonobject = new JSONObject(s);

                        jsonarray = jsonobject.getJSONArray("videoads");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each array entry is turned into a `VideoAdsModel` from its JSON text; an entry
                // that fails is skipped and the rest are kept.
                if (jsonarray != null) {
                    for (int k = 0; k < jsonarray.length(); k++) {
                        try {
                            JSONObject jobj2 = jsonarray.getJSONObject(k);
                            Video_ad_data.add(new VideoAdsModel(jobj2.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Always called after a 200 response, even when the ad list is empty.
                display_Video_ads(Video_ad_data);

            } else {
                Toast.makeText(mContext, "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
            }
            if(progressDialog!=null)
                progressDialog.dismiss();
        }
    }

    /**
     * Builds the playlist: the first ad comes before the main video, and the remaining ads follow
     * it.
     */
    public void display_Video_ads(ArrayList<VideoAdsModel> Video_ad_data) {
        strVideoList = new ArrayList<>();
        if (Video_ad_data.size() > 0) {
            // The loop runs one past the ad count so the main video gets its own slot at i == 1.
            // Example: with ads A, B and C, i = 0 adds A, i = 1 adds the video, i = 2 adds B and i
            // = 3 adds C, giving A, video, B, C. Ads with empty URLs are left out.
            for (int i = 0; i < Video_ad_data.size() + 1; i++) {
                if (i == 0) {
                    if (!Video_ad_data.get(i).getVideoURL().equalsIgnoreCase(""))
                        strVideoList.add(Video_ad_data.get(i).getVideoURL());
                } else if (i == 1) {
                    strVideoList.add(videoURL);
                } else if (!Video_ad_data.get(i - 1).getVideoURL().equalsIgnoreCase(""))
                    strVideoList.add(Video_ad_data.get(i - 1).getVideoURL());
            }
        } else strVideoList.add(videoURL);
        for (int i = 0; i < strVideoList.size(); i++) {
            Log.d("display_Video_ads-->", strVideoList.get(i));
        }
        // Opens the player with the list built above.
        gotoVideoActivity();
    }


    /**
     * Called from `DownloadImageTask` once the first image has downloaded; hands an email text and
     * that image to `MainActivity`.
     */
    private void postOnEmail(int position) {

        String link = "www.newsstation.example" + "/" + Items_data.get(position).getAttr_list_permalink();
        Log.e("TAG", "postOnEmail: " + "www.newsstation.example" + "/" + Items_data.get(position).getAttr_list_permalink());
        String content = "<html><a href=\"" + link + "\">" + link + "</a></html>";
        // `Html.fromHtml` turns the markup into plain text, so the two "<br>" tags become line
        // breaks. The item must have a child item for `getFull_story`.
        postTitle = Html.fromHtml("Title:\t" + Items_data.get(position).getTitle() + "\n" +
                "Description\t" + Items_data.get(position).getChilditem().getFull_story() + "<br><br>" + content).toString();

        // The share is passed to `MainActivity` with the "mail" type and the bitmap stored by the
        // download task.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).getFilePhotoPermissionDetails(postTitle, bitmapImage, "mail");
        }

        // The email path leaves the dialog open until the download has finished, and closes it
        // here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }


    }

    /**
     * Shows the bottom sheet of share targets for the item at `clickedPos`, which every button
     * handler captures.
     */
    private void getNetworksDialog(final int clickedPos) {

        dialog = new Dialog(mContext);
        dialog.setTitle("Sharing");
        // The title set just above is hidden because the window has no title feature; the content
        // comes from the sharing layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nh1_sharing_network_alert_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside taps do not close the dialog; the key listener below lets the back key close it.
        dialog.setCancelable(false);
        dialog.show();

        facebookButton = dialog.findViewById(R.id.nh1FbButton);
        twitterButton = dialog.findViewById(R.id.nh1TwitterButton);
        emailButton = dialog.findViewById(R.id.nh1EmailButton);
        cancelNetworkButton = dialog.findViewById(R.id.nh1ShareCancelButton);
        Button whatappButton = dialog.findViewById(R.id.nh1TextMessageButton);
        Button CopyToClipBoardButton = dialog.findViewById(R.id.nh1CopyToClipBoardButton);

        facebookButton.setClickable(true);
        twitterButton.setClickable(true);
        emailButton.setClickable(true);
        cancelNetworkButton.setClickable(true);
        whatappButton.setClickable(true);
        CopyToClipBoardButton.setClickable(true);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The facebook and twitter buttons close the dialog as soon as the download starts, unlike
        // the email button.
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The sharing itself happens in onPostExecute, once the download has finished.
                DownloadImageTask task = new DownloadImageTask(clickedPos, "facebook");
                task.execute();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog stays open here; `postOnEmail` dismisses it after the image arrives.
                DownloadImageTask task = new DownloadImageTask(clickedPos, "email");
                task.execute();
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DownloadImageTask task = new DownloadImageTask(clickedPos, "twitter");
                task.execute();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelNetworkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The text-message share needs no image. It sends the title, short description and
        // permalink as plain text through a system `ACTION_SEND` intent.
        whatappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String link = "www.newsstation.example" + "/" + Items_data.get(clickedPos).getAttr_list_permalink();
                String content = "<html><a href=\"" + link + "\">" + link + "</a></html>";
                // This text uses `getS_description`, while the email and facebook paths use the
                // child item's full story.
                postTitle = Html.fromHtml("Title:\t" + Items_data.get(clickedPos).getTitle() + "\n" +
                        "Description\t" + Items_data.get(clickedPos).getS_description() + "<br><br>" + content).toString();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, postTitle);
                mContext.startActivity(sharingIntent);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // This button only closes the dialog.
        CopyToClipBoardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    /**
     * Downloads the first image of an item in the background, then hands it to the share target
     * named by `type`.
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        int itemPosition;
        private String type;

        public DownloadImageTask(int itemPosition, String type) {
            this.itemPosition = itemPosition;
            this.type = type;
        }

        @Override
        protected Bitmap doInBackground(String... uri) {
            // Without a child item or an image there is nothing to download, and so nothing to
            // share. A relative image path is on the station's host, as in the gallery.
            if (Items_data.get(itemPosition).getChilditem() == null || Items_data.get(itemPosition).getChilditem().getImages().isEmpty())
                return null;
            // Only the first image is shared, even when the item has several.
            String shareurl = Items_data.get(itemPosition).getChilditem().getImages().get(0);
            // A relative path is joined to the host with no extra slash, the same way as the video
            // branch of the gallery.
            if (!shareurl.startsWith("http"))
                shareurl = "https://www.newsstation.example" + shareurl;
            // The URL and bitmap are kept in shared fields because the facebook branch passes both
            // on.
            bitmapImgUrl = shareurl;
            bitmapImage = getBitmapFromURL(shareurl);
            return getBitmapFromURL(shareurl);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result means nothing was downloaded, so no share happens and no error is
            // shown. This covers no child item, no images, a failed connection or data that could
            // not be decoded.
            if (result != null) {
                // `type` is one of the strings given by the dialog buttons; any other value does
                // nothing.
                switch (type) {
                    case "twitter":
                        // The twitter share carries only the item title and the stored bitmap.
                        postTitle = Items_data.get(itemPosition).getTitle();
                        if (mContext instanceof MainActivity) {
                            ((MainActivity) mContext).getFilePhotoPermissionDetails(postTitle, bitmapImage, "twitter");
                        }
                        break;
                    case "facebook":
                        // The facebook share carries the title, the full story, the image URL and
                        // the item's source url; it requires a child item.
                        postTitle = Html.fromHtml("Title:\t" + Items_data.get(itemPosition).getTitle() + "\n" +
                                "Description\t" + Items_data.get(itemPosition).getChilditem().getFull_story()).toString();
                        String sourceurl = Items_data.get(itemPosition).getUrl();
                        if (mContext instanceof MainActivity) {
                            ((MainActivity) mContext).getFbDetails(postTitle, bitmapImage, bitmapImgUrl, sourceurl);
                        }
                        break;
                    case "email":
                        // The email path builds its own text in `postOnEmail`.
                        postOnEmail(itemPosition);
                        break;
                }
            }

        }

    }

    /**
     * Opens a plain connection and decodes the whole response body as an image, on the caller's
     * thread.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // `BitmapFactory.decodeStream` returns null when the bytes are not an image it can
            // decode.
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
     * Puts the shared `webview`, the last page created, into text-selection mode so its text can
     * be selected and copied.
     */
    public void selectAndCopyText() {
        try {
            // Calls the WebView method `emulateShiftHeld` through reflection; any failure falls
            // back to a key event.
            WebView.class
                    .getMethod("emulateShiftHeld", null)
                    .invoke(webview, null);
        } catch (Exception e) {
            e.printStackTrace();
            // fallback
            KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            shiftPressEvent.dispatch(webview);
        }
    }

    /**
     * Returning `POSITION_NONE` makes `ViewPager` destroy and rebuild every page when the data set
     * changes, so pages reflect newly fetched item details.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
