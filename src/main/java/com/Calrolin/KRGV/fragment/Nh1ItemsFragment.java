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
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.TwitterPostActivity;
import com.Calrolin.KRGV.adapter.Nh1ItemsAdapter;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.interfaces.HomeVideoInterface;
import com.Calrolin.KRGV.interfaces.SlideImageInterface;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.FragmentReplacing;
import com.Calrolin.KRGV.utils.GetFirstObjectData;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.LoadMoreListView;
import com.Calrolin.KRGV.utils.WebServiceUrls;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Fragment showing the items of the selected section, loading more items from the server.
 */
public class Nh1ItemsFragment extends Fragment implements GetFirstObjectDataInterface, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Current section id, read from the shared preferences.
     */
    String currentSectionId;

    /**
     * Current section name, read from the shared preferences.
     */
    String currentItemName;

    /**
     * Current section type, read from the shared preferences.
     */
    String currentMode;

    /**
     * URL of the first object of the items list.
     */
    String firstObjectUrl;

    /**
     * Current page number of the items list.
     */
    int pageNo = 1;

    /**
     * Instantiate the user custom interface to change the image while swipable
     * Method called.
     */
    ActionBarImageChangeInterface imageChangeInterface;

    /**
     * Instantiate the user custom interface to Check weather Slide image is
     * Present or Not Method called.
     */
    SlideImageInterface checkSlideImage;

    /**
     * Interface used to start the home video.
     */
    HomeVideoInterface homeVideoInterface;

    /**
     * Status code of the last load more request.
     */
    int responseCode;

    /**
     * Instantiate the Class for Connection Class for getting the Connection
     * From Server.
     */
    HttpUrlConnectionResult connectionResult;

    /**
     * Instantiate the Class for Internet Connection Detector.
     */
    ConnectionDetector cd;

    /**
     * Feature story disabling flag.
     */
    String disableFeatureStory;

    /**
     * Live stream URL, read from the shared preferences.
     */
    String videoUrl;

    /**
     * Home video type, read from the shared preferences.
     */
    String homeVideoType;
    SharedPreferences sharedpreferences;

    /**
     * Initializing an Array List for ImageUrls.
     */
    ArrayList<String> mainItemObjectImageUrls;

    /**
     * Initializing an Array List for Newitems List.
     */
    ArrayList<CompleteListModel> newitemsList;

    /**
     * Initializing an Array List for ItemsList.
     */
    ArrayList<CompleteListModel> itemsList;

    /**
     * Default position of the first object.
     */
    int def_pos = 0;

    /**
     * Adapter for the items list.
     */
    Nh1ItemsAdapter itemsAdapter;

    /**
     * Pull To Refresh for Swipe.
     */
    private SwipeRefreshLayout swipeMain;

    /**
     * Initializing the Progress dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Initializing ListView for Items List.
     */
    private LoadMoreListView nh1ItemsListview;

    /**
     * Initializing the ListCount.
     */
    int listCount;

    /**
     * Initializing TextView For Items Heading.
     */
    TextView nh1ItemsHeadingTextview;

    /**
     * Initializing WebView For the ad view.
     */
    WebView itemWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement SlideImageInterface, ActionBarImageChangeInterface and
        // HomeVideoInterface. Otherwise these casts throw ClassCastException.
        checkSlideImage = (SlideImageInterface) getActivity();
        checkSlideImage.checkSlideImage(false);

        /**
         * Initializing the layout.
         */
        View view = inflater.inflate(R.layout.nh1_items_layout, null);

        /** Google analytics for items main Activity */
        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("Station Items Fragment", "", "Items Screen");
        AnalyticsApplication.screen_tracker("Station Items Fragment");

        imageChangeInterface = (ActionBarImageChangeInterface) getActivity();
        imageChangeInterface.checkImage(false);

        homeVideoInterface = (HomeVideoInterface) getActivity();

        // Reading the current section values from the shared preferences
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(tp);
        SharedPreferences shared = getActivity().getSharedPreferences(
                "Items_pos", Context.MODE_PRIVATE);
        currentItemName = (shared.getString("Current_section_item_name", null));
        currentSectionId = (shared.getString("Current_section_id", null));
        currentMode = (shared.getString("Current_section_type", null));
        homeVideoType = (shared.getString("HomeVideoType", null));
        videoUrl = (shared.getString("LiveStereamURL", null));

        // This preference object is assigned here, before the ad WebView loads. myWebClient writes
        // AdLoadUrl into it when an ad link is followed.
        sharedpreferences = getActivity().getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CheckBackButton", "itemsview");
        editor.commit();

        // The home video is started only for the type HomeVideoUrl, with the stored live stream
        // URL.
        if (homeVideoType.equalsIgnoreCase("HomeVideoUrl")) {
            homeVideoInterface.checkHomeVideo(true, videoUrl);
        }
        cd = new ConnectionDetector(getActivity());
        itemsList = new ArrayList<>();
        mainItemObjectImageUrls = new ArrayList<>();

        // initializing Ui componenets.
        initializeUI(view);

        // setting Item Name
        nh1ItemsHeadingTextview.setText(currentItemName);

        // get the url of the first object
        if (NewsReusableModel.getInstance().getItems_complete_data().size() > 0) {
            // When the shared list is empty, firstObjectUrl keeps its current value, which is null
            // on first creation, and def_pos stays 0.
            firstObjectUrl = NewsReusableModel.getInstance().getItems_complete_data().get(0).getUrl();
            def_pos = 0;
        }

        // This stores the fragment's current page under Current_page. The value is 1 only for a
        // new fragment instance, because pageNo is not reset when the view is recreated.
        SharedPreferences.Editor pageEditor = getActivity().getSharedPreferences(
                "Items_pos", Context.MODE_PRIVATE).edit();
        pageEditor.putInt("Current_page", pageNo);
        pageEditor.commit();

        // getting addZone value
        SharedPreferences preferences = getActivity().getSharedPreferences("ADDZONE_ID", Context.MODE_PRIVATE);
        String addZone_Id = preferences.getString("AddZone_Id", "");

        // JavaScript is enabled and the client is set before loadUrl. This way the ad page runs
        // its scripts and its first navigation is already intercepted.
        itemWebView.getSettings().setJavaScriptEnabled(true);
        itemWebView.setWebViewClient(new myWebClient());

        // A missing or empty zone id is replaced by "0", so the ad request always carries a zoneid
        // value.
        if (!(addZone_Id == null) && !addZone_Id.equalsIgnoreCase("")) {
            Log.e("addZone_Id_ID", "onCreateView: " + "https://www.station-news.example/androidv2/htmladview.cfm?zoneid=" + addZone_Id);
        } else {
            addZone_Id = "0";
            Log.e("addZone_Id_ID", "onCreateView: " + "https://www.station-news.example/androidv2/htmladview.cfm?zoneid=" + addZone_Id);

        }

        itemWebView.loadUrl("https://www.station-news.example/androidv2/htmladview.cfm?zoneid=" + addZone_Id);

        // The list is filled only when GetFirstObjectData calls back into getData.
        getFirstObjectData(firstObjectUrl, def_pos);

        return view;
    }

    // Loading Data from Server
    private void getFirstObjectData(String firstObjectUrl, int defaultPosition) {
        // Without a connection only a toast is shown. Nothing is loaded and no retry is scheduled.
        if (cd.isConnectingToInternet()) {
            try {
                new GetFirstObjectData(firstObjectUrl, defaultPosition, this,
                        getActivity(), currentMode, "NotificationNotArrived")
                        .execute();
            } catch (Exception e) {

            }
        } else {
            // display message
            Toast.makeText(
                    getActivity(),
                    "Check your network connection once",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method Used For Initializing the UI Components.
     */
    @SuppressLint("SimpleDateFormat")
    public void initializeUI(View v) {
        nh1ItemsHeadingTextview= (TextView) v.findViewById(R.id.nh1ItemsHeadingTextview);
        nh1ItemsListview = (LoadMoreListView) v.findViewById(R.id.nh1ItemsListview);
        swipeMain = (SwipeRefreshLayout) v.findViewById(R.id.swipe_main);
        itemWebView = (WebView) v.findViewById(R.id.nh1ItemAddWebview);

        swipeMain.setOnRefreshListener(this);

        //Pull to load more
        nh1ItemsListview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list here
                pageNo++;

                SharedPreferences.Editor pageEditor = getActivity()
                        .getSharedPreferences("Items_pos", Context.MODE_PRIVATE).edit();
                pageEditor.putInt("Current_page", pageNo);
                pageEditor.commit();

                // Passing true makes onPostExecute signal the list that this load-more has
                // finished.
                new AsyncUpdateListTask(currentSectionId, pageNo, true).execute();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pulling to refresh only hides the spinner. No data is reloaded here.
        swipeMain.setRefreshing(false);
    }

    private void refreshData() {
        if (cd.isConnectingToInternet()) {
            try {
                new GetFirstObjectData(firstObjectUrl, def_pos, this, getActivity(), currentMode, "NotificationNotArrived").execute();
            } catch (Exception e) {
            }
            // Call onRefreshComplete when the list has been refreshed.
            swipeMain.setRefreshing(false);
        } else {
            // display message
            Toast.makeText(
                    getActivity(),
                    "Check your network connection once", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * interface method implementation for after completing first object data setting some conditions.
     */
    @Override
    public void getData(int defaultPosition) {
        /**
         * Initializing an Array List which holds the all values that are list
         * values.
         */
        itemsList = new ArrayList<>();
        newitemsList = new ArrayList<>();
        // itemsList and the adapter are rebuilt from the shared model each time first-object data
        // arrives. This drops whatever list was here before, including pages appended by scrolling
        // unless they were written back to the model.
        itemsList = NewsReusableModel.getInstance().getItems_complete_data(); // get all the loaded items
        itemsAdapter = new Nh1ItemsAdapter(getActivity(), itemsList, getFragmentManager(), this, homeVideoType);
        // listCount is taken from the new adapter before it is attached. It is not updated when
        // later pages are appended.
        listCount = itemsAdapter.getCount();

        nh1ItemsListview.setAdapter(itemsAdapter);
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * AsyncTask for Getting More Data from the Server While the List is Pulled Up.
     */
    private class AsyncUpdateListTask extends AsyncTask<String, Void, String> {
        int updated_pageno;
        String selected_section_id;
        boolean current_state;

        public AsyncUpdateListTask(String selected_section_id, int updated_pageno, boolean current_state) {
            this.selected_section_id = selected_section_id;
            this.updated_pageno = updated_pageno;
            this.current_state = current_state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // xmlName carries the section id and page carries the requested page number. Each
            // request asks for up to five ad entries through xmlAdAmount.
            String baseUrl = "https://www.station-news.example/androidv2/getXMLRedesign.cfm?xmlName=" + selected_section_id + "&viewType=mixed&xmlAdAmount=5&page=" + updated_pageno;
            Log.e("TAG", "doInBackground:BASE " + baseUrl);

            connectionResult = new HttpUrlConnectionResult();
            String result = connectionResult.getResult(baseUrl);

            // Get the status code from Connection Class
            responseCode = HttpUrlConnectionResult.responsecode;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A list that left its activity while the page loaded has nothing to show it on.
            if (getActivity() == null) {
                return;
            }
            ArrayList<CompleteListModel> completedata = new ArrayList<>();
            /**
             * Initializing an Array List for the new items.
             */
            ArrayList<CompleteListModel> newitemsList = new ArrayList<>();
            // Only status 200 is parsed. Any other code, including 0, shows the server-problem
            // message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Parsing the XML file.
                ItemVideoXmlparser xml = new ItemVideoXmlparser();
                try {
                    if ((result != null) && result != "" && result.length() > 0) {
                        completedata = xml.parse(result);

                        // An empty parse result appends nothing and shows no message.
                        if (completedata.size() > 0) {

                            for (int m = 0; m < completedata.size(); m++) {
                                // When a home video is shown, index 0 of every page is dropped,
                                // not only of the first page. For example, 10 parsed items on page
                                // 3 append 9.
                                if (homeVideoType.equalsIgnoreCase("HomeVideoUrl") && m == 0) {
                                    // the first item is skipped when a home video is shown
                                } else {
                                    // Each parsed item is copied field by field into a fresh model
                                    // instead of being appended as is. A field that
                                    // CompleteListModel gains must also be copied here, or items
                                    // loaded by scrolling will lack it.
                                    CompleteListModel listModel = new CompleteListModel();

                                    listModel.setAttr_list_id(completedata.get(m).getAttr_list_id());
                                    listModel.setAttr_list_permalink(completedata.get(m).getAttr_list_permalink());
                                    listModel.setAttr_list_type(completedata.get(m).getAttr_list_type());
                                    listModel.setBy_line(completedata.get(m).getBy_line());
                                    listModel.setChilditem(completedata.get(m).getChilditem());
                                    listModel.setFull_story(completedata.get(m).getFull_story());
                                    listModel.setImages(completedata.get(m).getImages());
                                    listModel.setImgurl(completedata.get(m).getImgurl());
                                    listModel.setS_description(completedata.get(m).getS_description());
                                    listModel.setUrl(completedata.get(m).getUrl());
                                    listModel.setVideoId(completedata.get(m).getVideoId());
                                    listModel.setVideoimage(completedata.get(m).getVideoimage());
                                    listModel.setVideourl(completedata.get(m).getVideourl());
                                    listModel.setVideourl_attr(completedata.get(m).getVideourl_attr());
                                    listModel.setImagethumb(completedata.get(m).getImagethumb());
                                    listModel.setTitle(completedata.get(m).getTitle());
                                    listModel.setTime(completedata.get(m).getTime());
                                    listModel.setHas_video(completedata.get(m).getHas_video());
                                    listModel.setDate(completedata.get(m).getDate());
                                    listModel.setCheckVideoUrl(completedata.get(m).getCheckVideoUrl());
                                    listModel.setAttr_list_audioId(completedata.get(m).getAttr_list_audioId());
                                    listModel.setItemId(completedata.get(m).getItemId());
                                    listModel.setVideoCaption(completedata.get(m).getVideoCaption());

                                    newitemsList.add(listModel);
                                }
                            }
                            // New items are appended to itemsList and the list is then stored back
                            // into the shared model. Later calls to getData rebuild the adapter
                            // from that model and so keep the extra pages.
                            itemsList.addAll(newitemsList);

                            NewsReusableModel.getInstance().setItems_complete_data(itemsList);
                            itemsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // display message
                        Toast.makeText(getActivity(), "No Items  Found,Please try again later...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception while parsing or copying shows the same message as an empty
                    // response. Nothing from this page has been appended at that point, because
                    // addAll runs only after the loop.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "No Items Found,Please try again later...", Toast.LENGTH_SHORT).show();
                }
                if (current_state) {
                    // Call onLoadMoreComplete when the LoadMore task, has finished
                    nh1ItemsListview.onLoadMoreComplete();
                }
                super.onPostExecute(result);
            } else {

                // display message
                Toast.makeText(getActivity(), "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
                // The page is asked for again at the next scroll to the end.
                if (current_state) {
                    pageNo--;
                    nh1ItemsListview.onLoadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and cleared on pause so it does not outlive the fragment's
        // window. The null check covers pauses where no dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Sending twitter details to twitter activity
    public void getTwitterDetails(String post_title, File imageFile) {
        Intent i = new Intent(getActivity(), TwitterPostActivity.class);
        i.putExtra("TwitterTitle", post_title);
        // File is Serializable, so the image file travels as a serializable extra. The activity
        // must read it back with getSerializableExtra.
        i.putExtra("PictureFile", imageFile);
        startActivity(i);

    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every navigation from the ad page is saved under AdLoadUrl before the ads fragment
            // is attached. The URL is then opened in an external browser.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("AdLoadUrl", url);
            editor.commit();

            Nh1AdsFragment fr = new Nh1AdsFragment();
            new FragmentReplacing().attachFragment(getFragmentManager(), fr);
            WebServiceUrls.openBrowser(getActivity(), url);
            // Returning true stops the ad WebView from loading the URL itself, so the ad stays in
            // place.
            return true;
        }
    }

}
