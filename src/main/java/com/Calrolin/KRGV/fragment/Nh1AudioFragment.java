/*
 * Lists the audio items of the current section and opens a tapped one in AudioViewActivity.
 * onCreateView reads the section name, id and mode from the Items_pos preferences and records
 * "audiosview" as the back-button state. It then starts GetFirstObjectData for the story of the
 * first item held in the NewsReusableModel singleton. getData, the GetFirstObjectDataInterface
 * method, sets the list adapter over that singleton's list. Scrolling to the end runs
 * AsyncUpdateListTask, which fetches the next page of the section's XML, appends the parsed items
 * to the same list and stores it back in the singleton.
 */
package com.Calrolin.KRGV.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.AudioViewActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.adapter.Nhh1AudioAdapter;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.interfaces.HomeVideoInterface;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.GetFirstObjectData;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.LoadMoreListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Nh1AudioFragment extends Fragment implements
        GetFirstObjectDataInterface, SwipeRefreshLayout.OnRefreshListener {

    TextView nh1AudiosHeadingTextview;
    private LoadMoreListView nh1AudiosListview;
    Nhh1AudioAdapter audiosAdapter;

    SharedPreferences sharedpreferences;

    HttpUrlConnectionResult connectionResult;
    ArrayList<CompleteListModel> audiosList;

    ConnectionDetector cd;

    /**
     * audioUrl holds the URL of the item last tapped. firstObjUrl stays null when the singleton
     * held no items at creation, and it is still passed to setVideosData.
     */
    String audioUrl, firstObjUrl;

    String currentAudioName, currentAudioId, current_mode;
    int def_pos = 0;
    /**
     * Counts the pages loaded so far; the first scroll to the end asks for page 2.
     */
    int pageNo = 1;

    ProgressDialog progressDialog;

    HomeVideoInterface homeVideoInterface;
    ActionBarImageChangeInterface imageChangeInterface;

    ArrayList<String> strAudioList;

    String homeVideoType, homeVideoUrl;


    SwipeRefreshLayout swipeMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nh1_audio_layout, null);

        ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        AnalyticsApplication.action_tracker("Station Audio Fragment", "", "Audio");
        AnalyticsApplication.screen_tracker("Station Audio Fragment");


        initializeUI(v);

        homeVideoInterface = (HomeVideoInterface) getActivity();
        imageChangeInterface = (ActionBarImageChangeInterface) getActivity();

        imageChangeInterface.checkImage(false);

        SharedPreferences shre = getActivity().getSharedPreferences("Items_pos", Context.MODE_PRIVATE);
        currentAudioName = shre.getString("Current_section_audio_name", null);
        currentAudioId = shre.getString("Current_section_id", null);
        current_mode = shre.getString("Current_section_type", null);
        homeVideoType = shre.getString("HomeVideoType", null);
        homeVideoUrl = shre.getString("LiveStereamURL", null);


        // When the stored type matches HomeVideoUrl, ignoring case, the stored LiveStereamURL
        // value goes to the host through checkHomeVideo(true, ...).
        if (homeVideoType.equalsIgnoreCase("HomeVideoUrl")) {
            homeVideoInterface.checkHomeVideo(true, homeVideoUrl);

        }


        sharedpreferences = getActivity().getSharedPreferences("CheckNavImage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CheckBackButton", "audiosview");
        // commit writes the value synchronously before the view finishes building.
        editor.commit();


        audiosList = new ArrayList<CompleteListModel>();
        cd = new ConnectionDetector(getActivity());


        // The story URL is built from the audio id of item 0, so it exists only when the singleton
        // already holds items.
        if (NewsReusableModel.getInstance().getVideo_complete_data().size() > 0) {

            def_pos = 0;
            firstObjUrl = "https://www.news-station.example/androidv2/getStoryRedesign.cfm?storyID=" + NewsReusableModel.getInstance().getVideo_complete_data().get(0).getAttr_list_audioId();
        }


        swipeMain.setOnRefreshListener(this);

        nh1AudiosListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (cd.isConnectingToInternet()) {

                    // The tapped position indexes the singleton's list directly. This matches the
                    // rows only because getData builds the adapter over that same list. audioUrl
                    // is overwritten even when the id check below fails.
                    audioUrl = NewsReusableModel.getInstance().getVideo_complete_data().get(position).getUrl();

                    if (NewsReusableModel.getInstance().getVideo_complete_data().get(position).getAttr_list_audioId() != null) {
                        display_Audio();
                    } else {
                        Toast.makeText(getActivity(),
                                "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(),
                            "Check your network connection once", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Scrolling to the end of the list fetches the section's next page.
        nh1AudiosListview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request, so from 1 the task asks for page 2. A
                // failed response rolls it back to 1, and the next scroll asks for page 2 again.
                pageNo++;
                new AsyncUpdateListTask(currentAudioId, pageNo, true).execute();
            }
        });

        // Runs even without a connection; setVideosData then shows only the network toast.
        setVideosData(firstObjUrl, def_pos);

        nh1AudiosHeadingTextview.setText(currentAudioName);

        return v;
    }

    private void setVideosData(String url, int pos) {

        if (cd.isConnectingToInternet()) {
            try {
                // Passes this fragment as the GetFirstObjectDataInterface callback, along with the
                // section mode read from preferences.
                new GetFirstObjectData(url, pos, Nh1AudioFragment.this, getActivity(), current_mode, "NotificationNotArrived").execute();
            } catch (Exception e) {

            }

        } else {

            Toast.makeText(getActivity(),
                    "Check your network connection once", Toast.LENGTH_SHORT).show();
        }


    }


    public void initializeUI(View v) {

        nh1AudiosHeadingTextview = (TextView) v
                .findViewById(R.id.nh1AudiosHeadingTextview);
        nh1AudiosListview = (LoadMoreListView) v
                .findViewById(R.id.nh1AudiosListview);
        swipeMain = (SwipeRefreshLayout) v
                .findViewById(R.id.swipe_main_audio_layout);

    }


    @Override
    public void getData(int pos) {

        // audiosList becomes the singleton's own list, so the addAll in AsyncUpdateListTask grows
        // the list the adapter shows.
        audiosList = NewsReusableModel.getInstance().getVideo_complete_data();

        audiosAdapter = new Nhh1AudioAdapter(getActivity(), audiosList, Nh1AudioFragment.this);
        nh1AudiosListview.setAdapter(audiosAdapter);

    }

    /**
     * Fetches one page of the section's XML off the main thread and appends the parsed rows on the
     * main thread.
     */
    private class AsyncUpdateListTask extends AsyncTask<String, Void, String> {

        String selected_section_id;
        int updated_pageno, responseCode;
        /**
         * True when the load-more listener started the task, so the list's loading state must be
         * closed whatever the outcome.
         */
        boolean current_state;

        public AsyncUpdateListTask(String selected_section_id, int updated_pageno,
                                   boolean current_state) {
            super();
            this.selected_section_id = selected_section_id;
            this.updated_pageno = updated_pageno;
            this.current_state = current_state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {

            // The address takes the section id as xmlName and the page number as page; section id
            // x with page 3 gives xmlName=x&page=3.
            String url = "http://www.news-feed.example/androidv2/getXMLRedesign.cfm?xmlName=" + selected_section_id + "&page="
                    + updated_pageno;

            connectionResult = new HttpUrlConnectionResult();
            String result = connectionResult.getResult(url);
            // The status code is read from a static field of HttpUrlConnectionResult right after
            // getResult returns, on the same background thread.
            responseCode = HttpUrlConnectionResult.responsecode;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A list that left its activity while the page loaded has nothing to show it on.
            if (getActivity() == null) {
                return;
            }
            ArrayList<CompleteListModel> objects = new ArrayList<CompleteListModel>();
            ArrayList<CompleteListModel> aListItems = new ArrayList<CompleteListModel>();

            // Only HTTP 200 is parsed. Any other code shows the server toast, and the page is
            // asked for again at the next scroll to the end.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ItemVideoXmlparser XMLparser = new ItemVideoXmlparser();
                try {
                    if (result != null && result != "" && result.length() > 0) {

                        objects = XMLparser.parse(result);
                        // The url, audio id and image that a row and a tap read are copied with
                        // the thumb, title, time and date.
                        for (int i = 0; i < objects.size(); i++) {
                            CompleteListModel obj = new CompleteListModel();
                            obj.setUrl(objects.get(i).getUrl());
                            obj.setAttr_list_audioId(objects.get(i).getAttr_list_audioId());
                            obj.setImgurl(objects.get(i).getImgurl());
                            obj.setImagethumb(objects.get(i).getImagethumb());
                            obj.setTitle(objects.get(i).getTitle());
                            obj.setTime(objects.get(i).getTime());
                            obj.setDate(objects.get(i).getDate());
                            aListItems.add(obj);
                        }

                        // Appending to audiosList, which is the singleton's list once getData has
                        // run, and storing it again keeps the adapter and later taps indexing the
                        // same items.
                        audiosList.addAll(aListItems);

                        NewsReusableModel.getInstance().setVideo_complete_data(audiosList);

                        // Runs on the main thread in onPostExecute, so the adapter may redraw from
                        // here.
                        audiosAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(),
                                "No Audios Found,Please try again later..."
                                , Toast.LENGTH_SHORT)
                                .show();

                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            "No Audios Found,Please try again later..."
                            , Toast.LENGTH_SHORT)
                            .show();


                    e.printStackTrace();
                }

                // After a 200 response, pageNo stays advanced even if the body was empty or failed
                // to parse, so the next scroll moves on to the following page.
                if (current_state) nh1AudiosListview.onLoadMoreComplete();


            } else {
                Toast.makeText(getActivity(),
                        "There is a problem at server plz try again later", Toast.LENGTH_SHORT)
                        .show();
                if (current_state) {
                    // Undoes the increment made in onLoadMore, so the failed page is requested
                    // again.
                    pageNo--;
                    nh1AudiosListview.onLoadMoreComplete();
                }
            }

        }
    }


    @Override
    public void onRefresh() {
        // A pull to refresh only stops the spinner; no data is reloaded.
        swipeMain.setRefreshing(false);
    }


    /**
     * Sends AudioViewActivity a one-element list under AudiosUrls, holding whatever audioUrl was
     * last set to.
     */
    public void display_Audio() {
        strAudioList = new ArrayList<String>();

        strAudioList.add(audioUrl);


        Intent intent = new Intent(getActivity(),
                AudioViewActivity.class);

        intent.putStringArrayListExtra(
                "AudiosUrls", strAudioList);

        getActivity().startActivity(intent);

    }


    /**
     * Plays the first item of the singleton's list; it needs at least one item there, or get(0)
     * throws.
     */
    public void getAudioDetails() {

        audioUrl = NewsReusableModel.getInstance().getVideo_complete_data().get(0).getUrl();

        display_Audio();

    }

}
