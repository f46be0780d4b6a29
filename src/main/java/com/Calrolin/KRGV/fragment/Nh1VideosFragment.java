/*
 * Lists a section's videos from the shared NewsReusableModel video list, appends further server
 * pages as the user scrolls to the end, and starts a player with ad clips placed around the chosen
 * video. onCreateView reads the section id, name, mode and home-video settings from the
 * "Items_pos" preferences, binds the shared list through getData, and registers a load-more
 * listener that raises pageNo and runs AsyncUpdateListTask. That task parses an XML page, appends
 * its items to the bound list, stores the list back into the shared model and refreshes the
 * adapter. getVideoDetails records the chosen clip and caption, then Videoasynctask fetches the
 * ads as JSON and display_Video_ads builds the playback order for VideoActivity.
 */
package com.Calrolin.KRGV.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.adapter.Nh1VideosAdapter;
import com.Calrolin.KRGV.interfaces.ActionBarImageChangeInterface;
import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.interfaces.HomeVideoInterface;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.model.VideoAdsModel;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.LoadMoreListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("ResourceAsColor")
public class Nh1VideosFragment extends Fragment implements
		GetFirstObjectDataInterface, SwipeRefreshLayout.OnRefreshListener {
	private LoadMoreListView nh1VideosListview;
	Nh1VideosAdapter videosAdapter;
	/**
	 * Set by getData to the list the shared model returns; AsyncUpdateListTask appends pages to it
	 * and stores it back into the model.
	 */
	ArrayList<CompleteListModel> videosList;
	TextView nh1VideosHeadingTextview;
	HomeVideoInterface homeVideoInterface;

	String firstObjUrl, currentVideoId, currentVideoName;
	SharedPreferences sharedpreferences;
	ConnectionDetector cd;
	ActionBarImageChangeInterface imageChangeInterface;
	HttpUrlConnectionResult connectionResult;

	ProgressDialog progressDialog;
	private SwipeRefreshLayout swipeMain;
	/**
	 * videoUrl is the main clip placed in the playlist; the caption stays an empty string until
	 * getVideoDetails sets it.
	 */
	String current_mode, videoUrl, videoCaptionVTT = "";
	int def_pos = 0;
	boolean checkAudioVideo = false;
	String homeVideoType;
	ArrayList<String> strVideoList;
	String homeVideoUrl, disableFeatureStory;
	/**
	 * Number of the last page requested. Starting at 1 makes the first scroll to the end ask for
	 * page 2, and a failed request lowers it again.
	 */
	int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentLayout = inflater.inflate(R.layout.nh1_video_layout, null);
		// Get tracker.
		((AnalyticsApplication) this.getActivity().getApplication())
				.getDefaultTracker();
		AnalyticsApplication.action_tracker("Station Videos Fragment", "",
				"Videos");
		AnalyticsApplication.screen_tracker("Station Videos Fragment");
		initializeUI(fragmentLayout);

		// The host activity must implement both interfaces, or these casts throw
		// ClassCastException.
		imageChangeInterface = (ActionBarImageChangeInterface) getActivity();
		homeVideoInterface = (HomeVideoInterface) getActivity();

		imageChangeInterface.checkImage(false);
		SharedPreferences sp = this.getActivity().getSharedPreferences(
				"Items_pos", Context.MODE_PRIVATE);
		// The section id read here becomes the xmlName of every later page request. Each value is
		// null when its key is missing.
		currentVideoName = sp.getString("Current_section_video_name", null);
		currentVideoId = sp.getString("Current_section_id", null);
		current_mode = sp.getString("Current_section_type", null);
		homeVideoType = sp.getString("HomeVideoType", null);
		homeVideoUrl = sp.getString("LiveStereamURL", null);

		sharedpreferences = getActivity().getSharedPreferences("CheckNavImage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Records under CheckBackButton which screen is showing; the web view fragment writes its
		// own value to the same key.
		editor.putString("CheckBackButton", "videosview");
		editor.commit();

		swipeMain.setOnRefreshListener(this);
		// A home video given as a URL is passed to the activity, and the same setting makes
		// AsyncUpdateListTask drop the first item of each page.
		if (homeVideoType.equalsIgnoreCase("HomeVideoUrl")) {
			homeVideoInterface.checkHomeVideo(true, homeVideoUrl);
		}
		// The first shared item's URL is the default clip. With an empty list, get(0) throws
		// inside the try and videoUrl stays null.
		try {
			if (!NewsReusableModel.getInstance().getVideo_complete_data()
					.get(0).getUrl().equalsIgnoreCase("")) {
				videoUrl = NewsReusableModel.getInstance()
						.getVideo_complete_data().get(0).getUrl();
			} else {
				Toast.makeText(getActivity(), "no videos are found",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
		videosList = new ArrayList<CompleteListModel>();
		cd = new ConnectionDetector(getActivity());

		// With an empty shared list no story URL is built and firstObjUrl stays null.
		if (NewsReusableModel.getInstance().getVideo_complete_data().size() > 0) {
			def_pos = 0;
			firstObjUrl = "https://www.station.example/androidv2/getStoryRedesign.cfm?storyID="
					+ NewsReusableModel.getInstance().getVideo_complete_data()
							.get(0).getAttr_list_id();
		}
		setVideosData(firstObjUrl, def_pos);

		nh1VideosHeadingTextview.setText(currentVideoName);
		nh1VideosListview
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					// Each scroll to the end saves the new page number as Current_page and loads
					// that page of the current section in append mode.
					public void onLoadMore() {
						pageNo++;
						SharedPreferences sp = getActivity()
								.getSharedPreferences("Items_pos",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor e = sp.edit();
						e.putInt("Current_page", pageNo);
						e.commit();
						(new AsyncUpdateListTask(currentVideoId, pageNo, true))
								.execute();
					}
				});

		return fragmentLayout;
	}

	/**
	 * The list is bound only when a connection is present; otherwise a toast is shown and the list
	 * gets no adapter.
	 */
	private void setVideosData(String url, int pos) {
		// check for Internet status
		if (cd.isConnectingToInternet()) {
			getData(0);
		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			Toast.makeText(getActivity(),
					"Check your network connection once", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void initializeUI(View fragmentLayout) {
		nh1VideosHeadingTextview = (TextView) fragmentLayout
				.findViewById(R.id.nh1VideosHeadingTextview);
		nh1VideosListview = (LoadMoreListView) fragmentLayout
				.findViewById(R.id.nh1VideosListview);
		swipeMain = (SwipeRefreshLayout) fragmentLayout
				.findViewById(R.id.swipe_main_video_layout);

	}

	/**
	 * Builds a fresh adapter over the shared model's list, passing this fragment and the
	 * home-video type, and replaces the list's adapter.
	 */
	@Override
	public void getData(int i) {
		videosList = new ArrayList<CompleteListModel>();
		videosList = NewsReusableModel.getInstance().getVideo_complete_data();
		videosAdapter = new Nh1VideosAdapter(getActivity(), videosList, this,
				homeVideoType);
		nh1VideosListview.setAdapter(videosAdapter);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only hides the spinner; no data is reloaded.
		swipeMain.setRefreshing(false);

	}

	/**
	 * Fetches one page of a section's XML listing in the background and merges it into the
	 * displayed list on the main thread.
	 */
	private class AsyncUpdateListTask extends AsyncTask<String, Void, String> {

		/**
		 * True for load-more requests, which must end the list's loading state when they finish.
		 */
		boolean current_state;
		int responseCode, updated_pageno;
		String selected_section_id;

		public AsyncUpdateListTask(String id, int pageno, boolean apnd_mode) {
			selected_section_id = id;
			updated_pageno = pageno;
			current_state = apnd_mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute or
			// onPause dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			String result = "";
			// For example, section id 42 and page 3 give a query ending in xmlName=42&page=3.
			String uri = "https://www.station.example/androidv2/getXMLRedesign.cfm?xmlName="
					+ selected_section_id + "&page=" + updated_pageno;
			connectionResult = new HttpUrlConnectionResult();
			result = connectionResult.getResult(uri);
			// The status is copied from a static field of HttpUrlConnectionResult right after the
			// call, so onPostExecute can test it.
			responseCode = HttpUrlConnectionResult.responsecode;
			return result;
		}

		@Override
		protected void onPostExecute(String responseBody) {
			super.onPostExecute(responseBody);
			// A list that left its activity while the page loaded has nothing to show it on.
			if (getActivity() == null) {
				return;
			}
			ArrayList<CompleteListModel> full_Parsed_content = new ArrayList<CompleteListModel>();

			ArrayList<CompleteListModel> parsedContent = new ArrayList<CompleteListModel>();

			// Only an HTTP 200 reply is parsed; any other code shows a toast instead.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				ItemVideoXmlparser parser = new ItemVideoXmlparser();
				try {
					parsedContent = parser.parse(responseBody);
					for (int i = 0; i < parsedContent.size(); i++) {
						// With a URL home video, the first item of the page (i == 0) is skipped,
						// so a page of 10 items adds 9.
						if (homeVideoType.equalsIgnoreCase("HomeVideoUrl")
								&& i == 0) {

						} else {
							// Each kept item is copied field by field into a new model before it
							// is added.
							CompleteListModel model = new CompleteListModel();
							model.setAttr_list_id(parsedContent.get(i).getAttr_list_id());
							model.setAttr_list_permalink(parsedContent.get(i).getAttr_list_permalink());
							model.setAttr_list_type(parsedContent.get(i).getAttr_list_type());
							model.setBy_line(parsedContent.get(i).getBy_line());
							model.setChilditem(parsedContent .get(i).getChilditem());
							model.setFull_story((parsedContent.get(i).getFull_story()));
							model.setImages((parsedContent.get(i).getImages()));
							model.setImgurl((parsedContent.get(i).getImgurl()));
							model.setS_description((parsedContent.get(i).getS_description()));
							model.setUrl((parsedContent.get(i).getUrl()));
							model.setVideoId((parsedContent.get(i).getVideoId()));
							model.setVideoimage((parsedContent.get(i).getVideoimage()));
							model.setVideourl((parsedContent.get(i).getVideourl()));
							model.setVideourl_attr((parsedContent.get(i).getVideourl_attr()));
					        model.setImagethumb((parsedContent.get(i).getImagethumb()));
							model.setTitle((parsedContent.get(i).getTitle()));
							model.setTime((parsedContent.get(i).getTime()));
							model.setHas_video((parsedContent.get(i).getHas_video()));
							model.setDate((parsedContent.get(i).getDate()));
							model.setCheckVideoUrl((parsedContent.get(i).getCheckVideoUrl()));
						
							model.setAttr_list_audioId((parsedContent.get(i).getAttr_list_audioId()));
							model.setItemId((parsedContent.get(i).getItemId()));
							model.setVideoCaption((parsedContent.get(i).getVideoCaption()));
							full_Parsed_content.add(model);
						}

					}
					// Appends to the list the adapter shows, stores it back into the shared model,
					// then refreshes the adapter. A parse error skips all three, but the dialog is
					// still dismissed below.
					videosList.addAll(full_Parsed_content);
					NewsReusableModel.getInstance().setVideo_complete_data(
							videosList);
					videosAdapter.notifyDataSetChanged();

				} catch (XmlPullParserException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				super.onPostExecute(responseBody);
				// Only load-more requests end the list's loading state.
				if (current_state == true)
					nh1VideosListview.onLoadMoreComplete();
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

			} else {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				Toast.makeText(getActivity(),
						"There is a problem occured at server plz try again later",
						Toast.LENGTH_SHORT).show();
				// The page is asked for again at the next scroll to the end.
				if (current_state) {
					pageNo--;
					nh1VideosListview.onLoadMoreComplete();
				}
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog is dismissed and dropped so it does not outlive the paused screen; a task
		// that finishes later finds it null and skips the dismiss.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	/**
	 * Puts the first ad before the main clip and the remaining ads after it. The loop runs to size
	 * inclusive so that i - 1 reaches the last ad: ads A, B, C give A, videoUrl, B, C. Ads with
	 * empty URLs are left out, and with no ads the list holds only videoUrl.
	 */
	public void display_Video_ads(ArrayList<VideoAdsModel> videoadslist,
	boolean checkAudioVideo) {
		strVideoList = new ArrayList<String>();
		if (videoadslist.size() > 0) {
			for (int i = 0; i < videoadslist.size() + 1; i++) {
				if (i == 0) {
					if (!videoadslist.get(i).getVideoURL()
							.equalsIgnoreCase("")) {
						strVideoList.add(videoadslist.get(i).getVideoURL());
					}
				} else if (i == 1) {
					strVideoList.add(videoUrl);
				} else {
					if (!videoadslist.get(i - 1).getVideoURL()
							.equalsIgnoreCase("")) {
						strVideoList.add(videoadslist.get(i - 1).getVideoURL());
					}
				}
			}
		} else {
			strVideoList.add(videoUrl);
		}

		// VideoActivity receives the ordered URLs and the caption track.
		Intent videoActivityIntent = new Intent(getActivity(), VideoActivity.class);
		videoActivityIntent.putStringArrayListExtra("VideosUrls", strVideoList);
		videoActivityIntent.putExtra("VideosUrlVTT", videoCaptionVTT);
		startActivity(videoActivityIntent);
	}

	/**
	 * Stores the clip URL and caption for the item at position, then requests that item's ads.
	 * Playback starts only once the ad request returns 200.
	 */
	public void getVideoDetails(int position, String videoCaption) {
		videoUrl = NewsReusableModel.getInstance().getVideo_complete_data()
		.get(position).getUrl();
		 videoCaptionVTT = videoCaption;
		 
		new Videoasynctask(NewsReusableModel.getInstance()
							.getVideo_complete_data().get(position).getAttr_list_id())
					.execute();
		}

	/**
	 * Fetches the ad list for one video id as JSON and passes the usable ads to display_Video_ads.
	 */
	private class Videoasynctask extends AsyncTask<String, Void, String> {
		String videoId;
		int responsecode;

		public Videoasynctask(String attr_list_id) {
			videoId = attr_list_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			String responseBody = "";
			String uri = "https://www.station.example/androidv2/getxml.cfm?xmlname=videoads&videoid="
					+ videoId;
			connectionResult = new HttpUrlConnectionResult();
			responseBody = connectionResult.getResult(uri);
			responsecode = HttpUrlConnectionResult.responsecode;
			return responseBody;
		}

		@Override
		protected void onPostExecute(String responseBody) {
			super.onPostExecute(responseBody);
			ArrayList<VideoAdsModel> videoadslist = new ArrayList<VideoAdsModel>();
			if (responsecode == HttpURLConnection.HTTP_OK) {
				try {
					JSONObject responseJson = new JSONObject(responseBody);
					JSONArray jsonarr = responseJson.getJSONArray("videoads");

					// Entries with an empty videoURL are dropped, and a bad entry is logged and
					// skipped without stopping the loop. A malformed reply leaves the list empty,
					// and the main clip still plays alone.
					for (int i = 0; i < jsonarr.length(); i++) {
						try {
							JSONObject jsonobj = jsonarr.getJSONObject(i);
							if (jsonobj.getString("videoURL").length() > 0) {
								videoadslist.add(new VideoAdsModel(jsonobj
										.toString()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				display_Video_ads(videoadslist, checkAudioVideo);
			} else {
				// On a non-200 reply only a toast is shown and no video plays.
				Toast.makeText(getActivity(),
						"There is a problem occured at server plz try again later",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
