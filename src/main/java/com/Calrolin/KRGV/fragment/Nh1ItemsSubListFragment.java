/*
 * Shows news stories in a swipeable pager that opens at the story the user tapped, and loads more
 * stories from the server when the user swipes to the end. The story list lives in the
 * NewsReusableModel singleton. onCreateView reads that list, plus the tapped position, section id
 * and page number saved in the "Items_pos" preferences, and hands them to NewsItemPagerAdapter.
 * Selecting the last story starts AsyncUpdatepagerTask, which parses the next page, appends it to
 * the list, writes the list back to the singleton and refreshes the adapter. A separate web view
 * shows an ad page whose links open outside the app.
 */
package com.Calrolin.KRGV.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.TwitterPostActivity;
import com.Calrolin.KRGV.adapter.NewsItemPagerAdapter;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.interfaces.SlideImageInterface;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.WebServiceUrls;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Nh1ItemsSubListFragment extends Fragment implements GetFirstObjectDataInterface {

    public static WebView webView;
    SlideImageInterface slideImageCheck;
    ActionBarImageChangeInterface actionBarImageChange;
    /**
     * Status code of the latest page fetch; the background thread copies it from
     * HttpUrlConnectionResult's static field and onPostExecute reads it on the main thread.
     */
    int responseCode;
    HttpUrlConnectionResult connectionResult;
    ProgressDialog progressDialog;
    ViewPager nh1ItemPager;
    ArrayList<CompleteListModel> itemData;
    NewsItemPagerAdapter mCustomPagerAdapter;
    WebView nh1SubItemAddWebview;
    String secondUrl;
    /**
     * Index of the tapped story, read from preferences; the pager opens at this index.
     */
    int postion;
    /**
     * Last server page loaded for this section. It defaults to 1 and is incremented before each
     * next-page fetch, so the first fetch asks for page 2.
     */
    int viewed_pageno;
    ArrayList<String> mainObjectImageUrls;
    /**
     * Index that onPageSelected compares against to tell a forward swipe from a backward one.
     */
    int lastPage = 0;
    float tempPositionOffset = 0.0f;
    String currentSectionId;
    String sectionName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity must implement SlideImageInterface and ActionBarImageChangeInterface,
        // or these casts throw ClassCastException.
        slideImageCheck = (SlideImageInterface) getActivity();
        slideImageCheck.checkSlideImage(true);

        actionBarImageChange = (ActionBarImageChangeInterface) getActivity();
        actionBarImageChange.checkImage(true);

        View rootView = inflater.inflate(R.layout.swipe_pager, null);

        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        application.getDefaultTracker();
        AnalyticsApplication.action_tracker("Newsroom SubList Fragment", "", "SubList Items");
        AnalyticsApplication.screen_tracker("Newsroom SubList Fragment");

        // Must run before the adapter is set below, because it is what assigns nh1ItemPager.
        initializeUI(rootView);
        SharedPreferences pref = getActivity().getSharedPreferences("Items_pos", Context.MODE_PRIVATE);
        // Permits every operation on this thread under StrictMode, network access included, until
        // another policy is set.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        itemData = new ArrayList<CompleteListModel>();
        mainObjectImageUrls = new ArrayList<String>();

        nh1SubItemAddWebview = (WebView) rootView.findViewById(R.id.nh1SubItemAddWebview);
        nh1SubItemAddWebview.getSettings().setJavaScriptEnabled(true);
        nh1SubItemAddWebview.setWebViewClient(new myWebClient());
        // Any link tapped inside this ad page is routed through myWebClient rather than loaded in
        // place.
        nh1SubItemAddWebview.loadUrl("https://www.station.example/androidv2/htmladview.cfm");

        sectionName = pref.getString("Current_section_item_name", null);
        secondUrl = pref.getString("Clicked_url", null);
        postion = pref.getInt("Clicked_item_pos", 0);
        currentSectionId = pref.getString("Current_section_id", null);
        viewed_pageno = pref.getInt("Current_page", 1);

        // Points itemData at the list held by the singleton; onPostExecute later appends to
        // itemData and stores it back.
        itemData = NewsReusableModel.getInstance().getItems_complete_data();

        mCustomPagerAdapter = new NewsItemPagerAdapter(this, getFragmentManager(), getActivity(), itemData, sectionName, nh1ItemPager);
        nh1ItemPager.setAdapter(mCustomPagerAdapter);
        nh1ItemPager.setCurrentItem(postion);
        // Starting lastPage at the opening index makes the first swipe to a higher index count as
        // forward.
        lastPage = postion;

        nh1ItemPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int newPosition) {

                // Reaching the last story fetches the section's next page.
                if (newPosition == itemData.size() - 1) {
                    // Example: with 20 stories loaded, selecting index 19 raises viewed_pageno
                    // from 1 to 2 and requests page 2, and the skip handling below still runs for
                    // index 19.
                    viewed_pageno++;
                    new AsyncUpdatepagerTask(currentSectionId, viewed_pageno).execute();
                }

                // Moving forward, a story whose URL contains "htmlAdView" or ".m3u8" is skipped by
                // jumping one page further; that jump selects a new page and runs this listener
                // again.
                if (lastPage < newPosition) {

                    if (itemData.get(newPosition).getUrl().contains("htmlAdView") || itemData.get(newPosition).getUrl().contains(".m3u8")) {
                        nh1ItemPager.setCurrentItem(newPosition + 1);
                    }
                    lastPage = newPosition;
                } else if (lastPage >= newPosition) {

                    // Moving back or reselecting, the same kinds of pages are skipped toward the
                    // start instead.
                    if (itemData.get(newPosition).getUrl().contains("htmlAdView") || itemData.get(newPosition).getUrl().contains(".m3u8")) {
                        nh1ItemPager.setCurrentItem(newPosition - 1);
                    }
                    // lastPage is set one below the selected index; for example, going from 5 to 4
                    // leaves lastPage at 3, so a later selection of 4 takes the forward branch.
                    lastPage = newPosition - 1;

                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        return rootView;
    }

    public void initializeUI(View rootView) {

        nh1ItemPager = (ViewPager) rootView.findViewById(R.id.nh1ItemListViewPager);

    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void getData(int position) {

        itemData = NewsReusableModel.getInstance()
                .getItems_complete_data();

        nh1ItemPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Hands every URL the ad web view tries to open to WebServiceUrls.openBrowser; returning true
     * stops the web view from loading that URL itself.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebServiceUrls.openBrowser(getActivity(), url);
            return true;
        }

    }

    /**
     * Fetches one more page of the current section and appends its stories to the pager; it is
     * started from onPageSelected when the last story is selected.
     */
    private class AsyncUpdatepagerTask extends AsyncTask<String, Void, String> {

        String selected_section_id;
        int updated_pageno;

        public AsyncUpdatepagerTask(String selected_section_id, int updated_pageno) {

            this.selected_section_id = selected_section_id;
            this.updated_pageno = updated_pageno;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a dialog over the screen that the back button cannot close; it is dismissed in
            // onPostExecute or in onPause.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            // Example: section id "news" and page 2 give the query xmlName=news&page=2.
            String url = "https://www.station.example/androidv2/getXMLRedesign.cfm?xmlName=" + selected_section_id + "&page=" + updated_pageno;
            connectionResult = new HttpUrlConnectionResult();

            String result = connectionResult.getResult(url);
            // The status code comes from a static field of HttpUrlConnectionResult, so it holds
            // whatever the last request to set it stored.
            responseCode = HttpUrlConnectionResult.responsecode;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is closed first, whatever the outcome; onPause may already have dismissed
            // it and set it to null.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ArrayList<CompleteListModel> items_some_data = new ArrayList<CompleteListModel>();
            ArrayList<CompleteListModel> items_complete_data = new ArrayList<CompleteListModel>();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                ItemVideoXmlparser complete_parser = new ItemVideoXmlparser();
                try {
                    // An empty body goes to the toast below. A parse failure, or a page that
                    // parses to no items (so get(0) throws), lands in the catch block.
                    if (result != null && result != "" && result.length() > 0) {
                        items_some_data = complete_parser.parse(result);

                        // A leading item whose list id is "livestream", in any letter case, is
                        // dropped before the items are copied.
                        if (items_some_data.get(0).getAttr_list_id() != null && items_some_data.get(0).getAttr_list_id().equalsIgnoreCase("livestream")) {
                            items_some_data.remove(0);
                        }
                        // Each parsed item is copied field by field into a new CompleteListModel;
                        // any field not set here keeps its default value in the copy.
                        for (int i = 0; i < items_some_data.size(); i++) {
                            CompleteListModel completeModel = new CompleteListModel();

                            completeModel.setAttr_list_id(items_some_data.get(i).getAttr_list_id());
                            completeModel.setAttr_list_permalink(items_some_data.get(i).getAttr_list_permalink());
                            completeModel.setAttr_list_type(items_some_data.get(i).getAttr_list_type());
                            completeModel.setBy_line(items_some_data.get(i).getBy_line());
                            completeModel.setChilditem(items_some_data.get(i).getChilditem());
                            completeModel.setFull_story(items_some_data.get(i).getFull_story());
                            completeModel.setImages(items_some_data.get(i).getImages());
                            completeModel.setImgurl(items_some_data.get(i).getImgurl());
                            completeModel.setS_description(items_some_data.get(i).getS_description());
                            completeModel.setUrl(items_some_data.get(i).getUrl());
                            completeModel.setVideoId(items_some_data.get(i).getVideoId());
                            completeModel.setVideoimage(items_some_data.get(i).getVideoimage());
                            completeModel.setHas_video(items_some_data.get(i).getHas_video());
                            completeModel.setVideourl(items_some_data.get(i).getVideourl());
                            completeModel.setVideourl_attr(items_some_data.get(i).getVideourl_attr());
                            completeModel.setImagethumb(items_some_data.get(i).getImagethumb());
                            completeModel.setTitle(items_some_data.get(i).getTitle());
                            completeModel.setTime(items_some_data.get(i).getTime());
                            completeModel.setDate(items_some_data.get(i).getDate());
                            completeModel.setItemId(items_some_data.get(i).getItemId());
                            completeModel.setVideoCaption(items_some_data.get(i).getVideoCaption());

                            items_complete_data.add(completeModel);

                        }

                        // Appends after the existing stories so current indices stay valid, writes
                        // the list back to the singleton, then refreshes the pager so the new
                        // pages can be swiped to.
                        itemData.addAll(items_complete_data);
                        NewsReusableModel.getInstance().setItems_complete_data(itemData);
                        mCustomPagerAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(),
                                "No Items  Found,Please try again later...",
                                Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "No Items  Found,Please try again later...",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(),
                        "There is a problem at server plz try again later",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens TwitterPostActivity with the given title and image file; File is Serializable, so it
     * is passed as a serializable extra.
     */
    public void getTwitterDetails(String TwitterTitle, File imagePath) {

        Intent in = new Intent(getActivity(), TwitterPostActivity.class);

        in.putExtra("TwitterTitle", TwitterTitle);
        in.putExtra("PictureFile", imagePath);
        startActivity(in);

    }

    @Override
    public void onPause() {
        // Dismisses the dialog so it does not outlive the paused fragment; setting it to null lets
        // onPostExecute's null check skip a second dismiss.
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
