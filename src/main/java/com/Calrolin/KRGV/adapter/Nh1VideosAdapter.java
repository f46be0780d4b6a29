/*
 * Binds CompleteListModel items to rows of a single inflated layout and picks, for each position,
 * which of its sub-layouts to show. The choice depends on the tag passed to the constructor and on
 * the stored disable-feature flag. With "HomeVideoUrl", every row is compact and row 0 also shows
 * a live-stream banner read from the "Items_pos" shared preferences. In the other modes, row 0 can
 * instead show a large featured block with a one-image gallery. Play icons keep their row position
 * as a view tag, and a tap passes that position and the item's caption to the fragment's
 * getVideoDetails.
 */
package com.Calrolin.KRGV.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1VideosFragment;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.utils.CalculateDateTimeClass;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.GlobalPreferences;
import com.Calrolin.KRGV.utils.WebServiceUrls;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Nh1VideosAdapter extends BaseAdapter {
    ConnectionDetector cd;
    /**
     * Replaced each time row 0's featured block is bound with a non-null image url, so these two
     * fields hold only the latest featured image and its adapter.
     */
    VideoGaladapter galleryAdapter;
    ArrayList<String> imagesList;
    /**
     * The one drawable ImageAdapter shows when the featured item has no image url; the array
     * length of 1 is ImageAdapter's page count.
     */
    Integer[] emptyUriImage = {R.drawable.nh1_default_image};
    Activity mcontext;
    ArrayList<CompleteListModel> videosList;
    Nh1VideosFragment nh1VideoObj;
    /**
     * Compared case-insensitively with "HomeVideoUrl" on every getView call, so it must not be
     * null.
     */
    String liveStreamTag;
    public Nh1VideosAdapter(Activity context, ArrayList<CompleteListModel> videosLists,Nh1VideosFragment fragmentObj,String tag) {

        this.mcontext = context;
        this.videosList = videosLists;
        this.nh1VideoObj=fragmentObj;
        this.liveStreamTag=tag;

    }
    @Override
    public int getCount() {
        // The row count is read straight from the list handed to the constructor, so the list must
        // be non-null; the adapter sees later changes to that same list once notifyDataSetChanged
        // is called.
        return videosList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model; code that needs the item has to index
        // videosList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A recycled convertView keeps the visibility states and tags from the position it last
        // showed. Any view a branch below does not set stays as it was.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.nh1_videos_adapter_layout, null);
        }
        cd = new ConnectionDetector(mcontext);
        LinearLayout mainVideoLayout = (LinearLayout) convertView.findViewById(R.id.nh1MainVideoLayout);
        LinearLayout contentSubLayout = (LinearLayout) convertView.findViewById(R.id.contentSubLayout);
        LinearLayout subVideoLayout = (LinearLayout) convertView.findViewById(R.id.nh1SubVideoLayout);
        ImageView playVideoImg = (ImageView) convertView.findViewById(R.id.nh1VideoPlayImageview);
        TextView videoTitle = (TextView) convertView.findViewById(R.id.nh1VideoTitleTextview);
        TextView videoTime = (TextView) convertView.findViewById(R.id.nh1VideoTimeTextView);
        ImageView loadThumbImage = (ImageView) convertView.findViewById(R.id.nh1VideosAdapterImageview);
        ImageView subPlayVideoImg = (ImageView) convertView.findViewById(R.id.nh1SubVideoPlayImageview);
        TextView subVideoTitle = (TextView) convertView.findViewById(R.id.nh1VideoSubTextview);
        TextView subVideoTime = (TextView) convertView.findViewById(R.id.nh1VideoSubTimeTextView);

        WebView videoWebView=(WebView)convertView.findViewById(R.id.webViewVideos);
        LinearLayout topLayout=(LinearLayout)convertView.findViewById(R.id.ll_VideosTopLayout);
        Gallery imgGallery = (Gallery) convertView.findViewById(R.id.nh1VideoViewPager);

        LinearLayout liveStreamLayout=(LinearLayout)convertView.findViewById(R.id.ll_LiveStreamLayout);
        ImageView liveStreamImage=(ImageView)convertView.findViewById(R.id.nh1ItemVideoLiveStreamImageview);
        TextView liveStreamTitleTv=(TextView)convertView.findViewById(R.id.textViewLiveStream);



        // The model is fetched before the emptiness checks below, so getView relies on position
        // being a valid index into videosList.
        final CompleteListModel completeDataObj = videosList.get(position);

        CalculateDateTimeClass dateTimeObj=new CalculateDateTimeClass();
        // Combines the item's date and time strings into display text; the same text goes to
        // whichever time view the chosen branch shows.
        String videoDate=dateTimeObj.calculateTimeFromDate(completeDataObj.getDate(), completeDataObj.getTime());




        //for LiveStream video
        if(liveStreamTag.equalsIgnoreCase("HomeVideoUrl")) {
            // In live-stream mode every row uses the compact sub layout, including row 0, where
            // the banner appears as well.
            if (videosList != null && videosList.size() > 0) {


                // Only row 0 shows the banner. Other rows hide it explicitly, because their
                // recycled view may have been row 0's.
                if (position == 0) {
                    liveStreamLayout.setVisibility(View.VISIBLE);
                    SharedPreferences sharedPrefObj = mcontext.getSharedPreferences("Items_pos", Context.MODE_PRIVATE);
                    // The keys are read exactly as spelled; a missing key yields null for the url
                    // or the title.
                    String imageUrl = sharedPrefObj.getString("LiveStereamImage", null);
                    String imageTitle = sharedPrefObj.getString("LiveStereamTitle", null);

                    liveStreamTitleTv.setText(imageTitle);
                    Glide.with(mcontext).load(imageUrl)
                            .placeholder(R.drawable.komu_logo).into(liveStreamImage);


                } else {
                    liveStreamLayout.setVisibility(View.GONE);
                }


                mainVideoLayout.setVisibility(View.GONE);
                contentSubLayout.setVisibility(View.GONE);
                subVideoLayout.setVisibility(View.VISIBLE);


                subVideoTitle.setText(completeDataObj.getTitle());

                // An item whose attr_list_type is "ad" in any case swaps the top block for a
                // JavaScript-enabled WebView loading its url. Any other item hides the WebView and
                // shows the top block. getAttr_list_type must not return null here.
                if(completeDataObj.getAttr_list_type().equalsIgnoreCase("ad")){

                    videoWebView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    videoWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
                    // myWebClient takes over link navigation, so taps inside the ad do not load
                    // new pages into this row's WebView.
                    videoWebView.setWebViewClient(new myWebClient());
                    videoWebView.loadUrl(completeDataObj.getUrl());
                }else {

                    topLayout.setVisibility(View.VISIBLE);
                    videoWebView.setVisibility(View.GONE);
                }
                subVideoTime.setText(videoDate);

                // Glide shows nh1_default_image while loading and on load failure; the catch
                // covers only exceptions thrown while building the request.
                try {
                    Glide
                            .with(mcontext)
                            .load(completeDataObj.getImgurl())
                            .fitCenter()
                            .placeholder(R.drawable.nh1_default_image)
                            .error(R.drawable.nh1_default_image)
                            .into(loadThumbImage);
                } catch (Exception exp) {
                    loadThumbImage.setImageResource(R.drawable.nh1_default_image);
                }

                // The play listeners cast this tag back to int, so every play button that can be
                // tapped needs its row position set here.
                subVideoLayout.setTag(position);
                subPlayVideoImg.setTag(position);



                // The stream url is read from preferences when the banner is tapped, not at bind
                // time, so a url saved after binding is still used.
                liveStreamLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences sharedPrefObj = mcontext.getSharedPreferences("Items_pos", Context.MODE_PRIVATE);

                        sharedPrefObj.getString("HomeVideoType", null);

                        String liveStreamUrl = sharedPrefObj.getString("LiveStereamURL", null);


                        // Wrapped as a one-element list because showJWPlayer hands VideoActivity a
                        // list of urls.
                        ArrayList<String> topStoriesVideos = new ArrayList<String>();

                        topStoriesVideos.add(liveStreamUrl);

                        showJWPlayer(topStoriesVideos);


                    }
                });

            } else {
                Toast.makeText(mcontext, "sorry no data found...", Toast.LENGTH_SHORT).show();
            }
        }
        else {


            if (videosList != null && videosList.size() > 0) {

                // The flag is compared as text. With "0", row 0 is featured and its top layout is
                // forced visible. With "1", every row is compact. Any other value still features
                // row 0, but it leaves topLayout and the WebView as recycled and skips the ad
                // check on the other rows. getDisableFeatureStory must not return null.
                String disableStory = GlobalPreferences.getDisableFeatureStory(mcontext);
                if (disableStory.equalsIgnoreCase("0")) {


                    if (position == 0) {

                        // Resets the ad WebView for row 0, since its recycled view may have held
                        // an ad row.
                        topLayout.setVisibility(View.VISIBLE);
                        videoWebView.setVisibility(View.GONE);


                        mainVideoLayout.setVisibility(View.VISIBLE);
                        contentSubLayout.setVisibility(View.VISIBLE);
                        subVideoLayout.setVisibility(View.GONE);


                        // The featured row writes to the large title and time views; the compact
                        // views stay hidden.
                        videoTitle.setText(completeDataObj.getTitle());
                        videoTime.setText(videoDate);

                        // bind the view with child item
                        completeDataObj.getChilditem();



                        // The featured gallery shows the single imgurl through VideoGaladapter;
                        // with no imgurl it falls back to ImageAdapter and its one default
                        // drawable. The featured play button's position tag is set either way.
                        if (completeDataObj.getImgurl() != null) {
                            System.out.println("adapter zero position is...." + position);
                            // A new one-item list and adapter on every bind, so the gallery has
                            // one page, or none if imgurl is an empty string, because
                            // VideoGaladapter skips empty entries.
                            imagesList = new ArrayList<String>();
                            imagesList.add(completeDataObj.getImgurl());
                            galleryAdapter = new VideoGaladapter(mcontext, imagesList);
                            imgGallery.setAdapter(galleryAdapter);
                        } else {
                            // Fallback page: the default drawable at full screen width.
                            imgGallery.setAdapter(new ImageAdapter(mcontext));

                        }
                        // Sets tags on the featured views so the featured play listener can read
                        // the position back.
                        mainVideoLayout.setTag(position);
                        playVideoImg.setTag(position);
                    } else {

                        // In mode "0", non-featured rows are bound the same way as in live-stream
                        // mode, but without the banner.
                        mainVideoLayout.setVisibility(View.GONE);
                        contentSubLayout.setVisibility(View.GONE);
                        subVideoLayout.setVisibility(View.VISIBLE);


                        subVideoTitle.setText(completeDataObj.getTitle());



                        if(completeDataObj.getAttr_list_type().equalsIgnoreCase("ad")){

                            videoWebView.setVisibility(View.VISIBLE);
                            topLayout.setVisibility(View.GONE);
                            videoWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
                            videoWebView.setWebViewClient(new myWebClient());
                            videoWebView.loadUrl(completeDataObj.getUrl());
                        }else {

                            topLayout.setVisibility(View.VISIBLE);
                            videoWebView.setVisibility(View.GONE);
                        }
                        subVideoTime.setText(videoDate);


                        try {
                            Glide
                                    .with(mcontext)
                                    .load(completeDataObj.getImgurl())
                                    .fitCenter()
                                    .placeholder(R.drawable.nh1_default_image)
                                    .error(R.drawable.nh1_default_image)
                                    .into(loadThumbImage);
                        } catch (Exception exp) {
                            loadThumbImage.setImageResource(R.drawable.nh1_default_image);
                        }


                        subVideoLayout.setTag(position);
                        subPlayVideoImg.setTag(position);

                    }
                } else if (disableStory.equalsIgnoreCase("1")) {


                    // In mode "1", row 0 gets no featured block; each row, including position 0,
                    // is bound compactly with the same ad check.
                    mainVideoLayout.setVisibility(View.GONE);
                    contentSubLayout.setVisibility(View.GONE);
                    subVideoLayout.setVisibility(View.VISIBLE);


                    subVideoTitle.setText(completeDataObj.getTitle());

                    if(completeDataObj.getAttr_list_type().equalsIgnoreCase("ad")){

                        videoWebView.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.GONE);
                        videoWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
                        videoWebView.setWebViewClient(new myWebClient());
                        videoWebView.loadUrl(completeDataObj.getUrl());
                    }else {

                        topLayout.setVisibility(View.VISIBLE);
                        videoWebView.setVisibility(View.GONE);
                    }
                    subVideoTime.setText(videoDate);

                    try {
                        Glide
                                .with(mcontext)
                                .load(completeDataObj.getImgurl())
                                .fitCenter()
                                .placeholder(R.drawable.nh1_default_image)
                                .error(R.drawable.nh1_default_image)
                                .into(loadThumbImage);
                    } catch (Exception exp) {
                        loadThumbImage.setImageResource(R.drawable.nh1_default_image);
                    }

                    subVideoLayout.setTag(position);
                    subPlayVideoImg.setTag(position);

                } else {

                    // Any flag value other than "0" or "1" falls through to here.
                    if (position == 0) {


                        // Unlike mode "0", this branch does not touch topLayout or the WebView, so
                        // they keep whatever state the recycled view had.
                        mainVideoLayout.setVisibility(View.VISIBLE);
                        contentSubLayout.setVisibility(View.VISIBLE);
                        subVideoLayout.setVisibility(View.GONE);


                        videoTitle.setText(completeDataObj.getTitle());
                        videoTime.setText(videoDate);

                        // bind the view with child item
                        completeDataObj.getChilditem();


                        if (completeDataObj.getImgurl() != null) {
                            System.out.println("adapter zero position is...." + position);
                            imagesList = new ArrayList<String>();
                            imagesList.add(completeDataObj.getImgurl());
                            galleryAdapter = new VideoGaladapter(mcontext, imagesList);
                            imgGallery.setAdapter(galleryAdapter);
                        } else {
                            imgGallery.setAdapter(new ImageAdapter(mcontext));

                        }
                        mainVideoLayout.setTag(position);
                        playVideoImg.setTag(position);
                    } else {

                        // No ad check in this branch: items of type "ad" get a thumbnail like any
                        // other, and the WebView's visibility is left as recycled.
                        mainVideoLayout.setVisibility(View.GONE);
                        contentSubLayout.setVisibility(View.GONE);
                        subVideoLayout.setVisibility(View.VISIBLE);


                        subVideoTitle.setText(completeDataObj.getTitle());
                        subVideoTime.setText(videoDate);

                        try {
                            Glide
                                    .with(mcontext)
                                    .load(completeDataObj.getImgurl())
                                    .fitCenter()
                                    .placeholder(R.drawable.nh1_default_image)
                                    .error(R.drawable.nh1_default_image)
                                    .into(loadThumbImage);
                        } catch (Exception exp) {
                            loadThumbImage.setImageResource(R.drawable.nh1_default_image);
                        }


                        subVideoLayout.setTag(position);
                        subPlayVideoImg.setTag(position);

                    }
                }
            } else {
                Toast.makeText(mcontext, "sorry no audios found...", Toast.LENGTH_SHORT).show();
            }
        }
        // Raises both play icons above their siblings in each parent, so they draw on top of the
        // thumbnails.
        playVideoImg.bringToFront();
        subPlayVideoImg.bringToFront();

        playVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position comes from the tag set during binding, and the caption is read from
                // videosList at tap time, so it reflects the list's current contents.
                int position = (int) v.getTag();
                // instanceof is false for a null reference, so with no fragment given the tap does
                // nothing.
                if (nh1VideoObj instanceof Nh1VideosFragment) {

                    String vidCaption = videosList.get(position).getVideoCaption();
                    nh1VideoObj.getVideoDetails(position,vidCaption);

                }

            }
        });

        // Same handler for the compact rows' play icon, using the tag set on subPlayVideoImg.
        subPlayVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();
                if (nh1VideoObj instanceof Nh1VideosFragment) {




                    String vidCaption = videosList.get(position).getVideoCaption();
                    nh1VideoObj.getVideoDetails(position,vidCaption);

                }

            }
        });


        return convertView;
    }


    /**
     * WebViewClient for ad rows; onPageStarted only defers to the base class.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        /**
         * Returning true marks the navigation as handled here. The url is handed to
         * WebServiceUrls.openBrowser, and the ad stays in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // To Open the any link into New Browser
            WebServiceUrls.openBrowser(mcontext,url);

            return true;
        }
    }
    /**
     * Starts VideoActivity with the url list under the extra "VideosUrls". Because mcontext is an
     * Activity, startActivity needs no new-task flag. A null url in the list is passed through
     * unchanged.
     */
    public void showJWPlayer(ArrayList<String> videoUrlsList) {

        Bundle videosOsj = new Bundle();
        videosOsj.putStringArrayList("VideosUrls", videoUrlsList);
        Intent fullScreenIntent = new Intent(mcontext, VideoActivity.class);
        fullScreenIntent.putStringArrayListExtra("VideosUrls", videoUrlsList);
        mcontext.startActivity(fullScreenIntent);

    }

    /**
     * Fallback gallery adapter with one page per entry of emptyUriImage, currently one page.
     */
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Display width in pixels, so the page fills the screen horizontally; -1 is
            // MATCH_PARENT for the height.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            // convertView is ignored and a new ImageView is built on every call.
            ImageView myImageView = new ImageView(context);
            myImageView.setImageResource(emptyUriImage[position]);
            myImageView.setLayoutParams(new Gallery.LayoutParams(width, -1));

            return myImageView;
        }
    }




}
