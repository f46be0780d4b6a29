/*
 * Binds a list of news items to rows that switch between three layouts: a live-stream banner, a
 * large feature story with an image gallery, and compact story rows, with ad rows shown as a
 * WebView instead. getView picks the layout from the liveStreamTag given at construction and from
 * the feature-story preference, then attaches click handlers. Those handlers either start
 * VideoActivity with a list of URLs under "VideosUrls", or store the clicked position and URL in
 * the "Items_pos" preferences before swapping in the sub-list fragment. The adapter keeps several
 * fields that calls share: itemModel is overwritten on every bind, itemImages feeds the sharing
 * dialog, and strVideoList is the play list built from video ads. The sharing dialog downloads the
 * first image on a background task, then passes the title and bitmap to MainActivity for Facebook,
 * Twitter or email.
 */
package com.Calrolin.KRGV.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1ItemsSubListFragment;
import com.Calrolin.KRGV.jwplayer.VideoActivity;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.model.VideoAdsModel;
import com.Calrolin.KRGV.utils.CalculateDateTimeClass;
import com.Calrolin.KRGV.utils.FragmentReplacing;
import com.Calrolin.KRGV.utils.GlobalPreferences;
import com.Calrolin.KRGV.utils.HttpUrlConnectionResult;
import com.Calrolin.KRGV.utils.WebServiceUrls;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nh1ItemsAdapter extends BaseAdapter {
	Activity context;
	ArrayList<CompleteListModel> itemsList;
	/**
	 * Model of the row most recently bound. getView overwrites it on every call, so code running
	 * later, such as displayVideoUrls, sees whichever row was bound last, not a particular row.
	 */
	CompleteListModel itemModel;
	Nh1ItemsFragment nh1ItemObj;
	/**
	 * URLs passed to the sharing dialog. Each feature-row bind with a child item replaces it with
	 * that child's image list.
	 */
	ArrayList<String> itemImages;
	/**
	 * Gallery slides for the feature row. A fresh list is created only when position 0 is bound as
	 * a feature row, and the gallery adapter holds this same list.
	 */
	ArrayList<String> itemVideoImages;
	FragmentManager fragmentManager;
	VideoGaladapter galleryAdapter;
	/**
	 * Single drawable used by ImageAdapter when the feature item has no child item.
	 */
	Integer emptyUriImage[] = {R.drawable.nh1_default_image};
	/**
	 * "HomeVideoUrl" (any case) selects the live-stream layout. A null tag makes equalsIgnoreCase
	 * throw inside getView's try block, which leaves the row unbound but still sets its click
	 * handlers.
	 */
	String liveStreamTag = "";
	/**
	 * Play list for the feature play button, filled by displayVideoUrls or display_Video_ads.
	 * While it is null or empty, the button falls back to the row's own URL.
	 */
	ArrayList<String> strVideoList;
	/**
	 * Main video URL. display_Video_ads places it second in the list when ads exist, and alone
	 * when none do.
	 */
	String videoURL;
	HttpUrlConnectionResult connectionResult;
	ProgressDialog progressDialog;
	ArrayList<VideoAdsModel> Video_ad_data;
	/**
	 * Written to the preferences as "loaded_pg_no" when the feature row is tapped.
	 */
	int loaded_pgno;
	
	// Sharing Variables of Facebook, Twitter and Email
	Bitmap bitmapImage;
	/**
	 * Text handed to MainActivity by the share handlers. Each handler rebuilds it just before the
	 * hand-off.
	 */
	String postTitle = null;
	Button emailButton, facebookButton, twitterButton,cancelNetworkButton, postimage;
	/**
	 * The current sharing dialog. Each getNetworksDialog call replaces it, and the share callbacks
	 * dismiss whatever it holds when they finish.
	 */
	Dialog dialog;


	File pictureFile;
	Uri imageUri;


	/**
	 * Holds the caller's list by reference, so the adapter sees later changes to it once
	 * notifyDataSetChanged is called. itemImages starts empty, so sharing before any feature bind
	 * passes no URL.
	 */
	public Nh1ItemsAdapter(Activity context,
			ArrayList<CompleteListModel> itemsList,
			FragmentManager fragmentManager, Nh1ItemsFragment nh1ItemObj,
			String liveStreamTag) { 
		this.context = context;
		this.itemsList = itemsList; 
		this.fragmentManager = fragmentManager;
		this.itemImages = new ArrayList<>();
		this.nh1ItemObj = nh1ItemObj;
		this.liveStreamTag = liveStreamTag;

	}

	@Override
	public int getCount() {
		return itemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns the same id, the hash code of the whole list, so ids cannot tell rows
		// apart.
		return itemsList.hashCode();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stored in the shared field rather than a local, which is why the gallery listener below
		// copies it into featureModel.
		itemModel =  itemsList.get(position);

		// A recycled row keeps the visibility and content of its previous bind, so each branch
		// below sets the visibility of every layout it relies on.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nh1_item_adapter_layout,
					null);
		}

		LinearLayout mainItemLayout = (LinearLayout) convertView.findViewById(R.id.nh1MainItemLayout);
		LinearLayout subItemLayout = (LinearLayout) convertView.findViewById(R.id.subItemLayout);
		LinearLayout liveStreamLayout = (LinearLayout) convertView.findViewById(R.id.ll_LiveStreamLayout);
		ImageView subItemImage = (ImageView) convertView.findViewById(R.id.nh1SubItemImageView);
		TextView subItemTitle = (TextView) convertView.findViewById(R.id.nh1SubItemTitleTextview);
		TextView subItemTime = (TextView) convertView.findViewById(R.id.nh1SubItemTimeTextView);
		TextView subItemDesc = (TextView) convertView.findViewById(R.id.nh1SubItemDescTextView);
		TextView mainTitle = (TextView) convertView.findViewById(R.id.nh1ItemTitleTextview);
		TextView mainTime = (TextView) convertView.findViewById(R.id.nh1ItemTimeTextView);
		TextView mainAutor = (TextView) convertView.findViewById(R.id.nh1ItemAuthorTextView);
		TextView mainDesc = (TextView) convertView.findViewById(R.id.nh1ItemDescTextView);
		ImageView downloadImage = (ImageView) convertView.findViewById(R.id.nh1ItemDownloadImageview);
		ImageView subItemPlayImage = (ImageView) convertView.findViewById(R.id.nh1ItemSubVideoPlayImageview);
		ImageView itemVideoPlayImage = (ImageView) convertView.findViewById(R.id.nh1ItemVideoPlayImageview);
		Gallery pager = (Gallery) convertView.findViewById(R.id.nh1ItemViewPager);
		WebView addwebview = (WebView) convertView.findViewById(R.id.nh1ItemAddContainerWebview);
		ImageView liveStreamImage = (ImageView) convertView.findViewById(R.id.nh1ItemVideoLiveStreamImageview);
		TextView liveStreamTitle = (TextView) convertView.findViewById(R.id.textViewLiveStream);

		CalculateDateTimeClass calculateDayAndTime = new CalculateDateTimeClass();
		// Date and time are turned into one display string shared by the main and sub layouts.
		String calculatedDate = calculateDayAndTime.calculateTimeFromDate(
				itemModel.getDate(), itemModel.getTime());

		try {
			if (liveStreamTag.equalsIgnoreCase("HomeVideoUrl")) {
				if (itemsList != null && itemsList.size() > 0) {

					// In live-stream mode, row 0 shows the banner. Its image and title come from
					// "Items_pos" preferences, not from the item at position 0.
					if (position == 0) {
						liveStreamLayout.setVisibility(View.VISIBLE);
						mainItemLayout.setVisibility(View.GONE);
						subItemLayout.setVisibility(View.GONE);

						String liveImage = null, liveTitle = null;
						SharedPreferences prf = context.getSharedPreferences(
								"Items_pos", Context.MODE_PRIVATE);
						liveImage = prf.getString("LiveStereamImage", null);
						liveTitle = prf.getString("LiveStereamTitle", null);

						// If the title key was never stored, liveTitle is null and the TextView
						// shows empty.
						liveStreamTitle.setText(liveTitle);

						try {
							Glide.with(context)
									.load(liveImage)
									.placeholder(R.drawable.komu_logo)
									.error(R.drawable.komu_logo)
									.into(liveStreamImage);
						} catch (Exception e) {
							// Glide failing to start falls back to the same logo used as
							// placeholder and error image.
							liveStreamImage
									.setImageResource(R.drawable.komu_logo);
						}

					} else {
						// Every other live-mode row starts as a compact story row.
						liveStreamLayout.setVisibility(View.GONE);
						mainItemLayout.setVisibility(View.GONE);
						subItemLayout.setVisibility(View.VISIBLE);
					}

					// Add ads to webview
					if (itemsList.get(position).getAttr_list_type()
							.equalsIgnoreCase("ad")){
						// Ad rows hide the story layout and load the item URL in the WebView with
						// JavaScript enabled, fitted to its width. myWebClient sends taps out to a
						// browser. Because this check runs after the position split, a non-ad row
						// 0 also gets its story layout made visible again.
						addwebview.setVisibility(View.VISIBLE);
						subItemLayout.setVisibility(View.GONE);

						addwebview.setBackgroundColor(Color.WHITE);
						addwebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
						addwebview.getSettings().setJavaScriptEnabled(true);
						addwebview.getSettings().setLoadWithOverviewMode(true);
						addwebview.getSettings().setUseWideViewPort(true);
						addwebview.setVerticalScrollBarEnabled(false);
						addwebview.setWebViewClient(new myWebClient());
						addwebview.loadUrl(itemsList.get(position).getUrl());
					}else{
						addwebview.setVisibility(View.GONE);
						subItemLayout.setVisibility(View.VISIBLE);
					}

					// The live URL is read from preferences at tap time, so a value saved after
					// binding is still used.
					liveStreamLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String liveUrl = null;
							SharedPreferences prf = context.getSharedPreferences(
									"Items_pos", Context.MODE_PRIVATE);
							prf.getString("HomeVideoType", null);
							liveUrl = prf.getString("LiveStereamURL", null);

							ArrayList<String> videoUrls = new ArrayList<String>();
							videoUrls.add(liveUrl);
							showJWPlayer(videoUrls);

						}

					});

					subItemTitle.setText(itemModel.getTitle());
					// A non-empty byline is shown as "By " plus the byline, and an empty one
					// leaves the text blank.
					subItemDesc.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");
					// Both "true" and "false" hide the play overlay. Any other value leaves the
					// overlay as the recycled view had it.
					if (itemModel.getHas_video().equalsIgnoreCase("true"))
						subItemPlayImage.setVisibility(View.GONE);
					else if (itemModel.getHas_video().equalsIgnoreCase("false"))
						subItemPlayImage.setVisibility(View.GONE);
					subItemTime.setText(calculatedDate);

					try {
						// The thumbnail wins unless it is empty after trimming, in which case
						// imgurl is used. Inner spaces are removed, so " a b.jpg " becomes
						// "ab.jpg". A thumbnail with spaces never falls back, even if it becomes
						// empty.
						String url = itemModel.getImagethumb().trim();
						if (url.contains(" ")) {
							url = url.replace(" ", "");
						} else if(url.length() == 0) {
							url = itemModel.getImgurl().trim();
						}
						Glide.with(context)
								.load(url)
								.placeholder(R.drawable.no_image_available)
								.error(R.drawable.no_image_available)
								.into(subItemImage);
					} catch (Exception e) {
						subItemImage
								.setImageResource(R.drawable.nh1_default_image);
					}
					// The sub-layout click handler reads this tag instead of a captured position.
					subItemLayout.setTag(position);

				} else {
					Toast.makeText(context, "sorry no data found...",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (itemsList != null && itemsList.size() > 0) {
					//add feature story functionality
					String disable_feature_story = GlobalPreferences.getDisableFeatureStory(context);

					if(disable_feature_story.equalsIgnoreCase("0")){
						// Row 0 becomes the large feature story, and the gallery for it is built
						// after this if chain.
						if (position == 0) {
							// A new list per feature bind, so slides from an earlier bind are not
							// carried over.
							itemVideoImages = new ArrayList<String>();
							liveStreamLayout.setVisibility(View.GONE);
							mainItemLayout.setVisibility(View.VISIBLE);
							subItemLayout.setVisibility(View.GONE);
							mainTitle.setText(itemModel.getTitle());
							mainTime.setText(calculatedDate);
							mainAutor.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");
							// The short description is HTML, rendered as spannable text.
							mainDesc.setText(
									Html.fromHtml(itemModel.getS_description()),
									TextView.BufferType.SPANNABLE);

							// load first image
							try {
								// A missing child item or empty image list throws here. The catch
								// shows the default image.
								Glide.with(context)
										.load(itemModel.getChilditem().getImages().get(0))
										.placeholder(R.drawable.nh1_default_image)
										.error(R.drawable.nh1_default_image)
										.into(itemVideoPlayImage);
							} catch (Exception e) {
								itemVideoPlayImage
										.setImageResource(R.drawable.nh1_default_image);
								e.printStackTrace();
							}

						} else {
							// Rows after the first use the compact layout, with the same ad,
							// byline and thumbnail rules as the live mode.
							mainItemLayout.setVisibility(View.GONE);
							subItemLayout.setVisibility(View.VISIBLE);
							subItemTitle.setText(itemModel.getTitle());
							// Add ads to webview
							if (itemsList.get(position).getAttr_list_type()
									.equalsIgnoreCase("ad")){
								addwebview.setVisibility(View.VISIBLE);
								subItemLayout.setVisibility(View.GONE);

								addwebview.setBackgroundColor(Color.WHITE);
								addwebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
								addwebview.getSettings().setJavaScriptEnabled(true);
								addwebview.getSettings().setLoadWithOverviewMode(true);
								addwebview.getSettings().setUseWideViewPort(true);
								addwebview.setVerticalScrollBarEnabled(false);
								addwebview.setWebViewClient(new myWebClient());
								addwebview.loadUrl(itemsList.get(position).getUrl());
							}else{
								addwebview.setVisibility(View.GONE);
								subItemLayout.setVisibility(View.VISIBLE);
							}
							subItemDesc.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");
							if (itemModel.getHas_video().equalsIgnoreCase("true"))
								subItemPlayImage.setVisibility(View.GONE);
							else if (itemModel.getHas_video().equalsIgnoreCase(
									"false"))
								subItemPlayImage.setVisibility(View.GONE);
							subItemTime.setText(calculatedDate);

							try {
								String url = itemModel.getImagethumb().trim();
								if (url.contains(" ")) {
									url = url.replace(" ", "");
								} else if(url.length() == 0) {
									url = itemModel.getImgurl().trim();
								}
								Glide.with(context)
										.load(url)
										.placeholder(R.drawable.no_image_available)
										.error(R.drawable.no_image_available)
										.into(subItemImage);


							} catch (Exception e) {
								subItemImage
										.setImageResource(R.drawable.nh1_default_image);
							}

							subItemLayout.setTag(position);
						}

					}
					else if(disable_feature_story.equalsIgnoreCase("1")) // disables the feature story
					{
						// With the feature row disabled, row 0 is bound like every other row, and
						// the gallery block below is skipped.
						mainItemLayout.setVisibility(View.GONE);
						subItemLayout.setVisibility(View.VISIBLE);
						subItemTitle.setText(itemModel.getTitle());
						// Add ads to webview
						if (itemsList.get(position).getAttr_list_type()
								.equalsIgnoreCase("ad")){
							addwebview.setVisibility(View.VISIBLE);
							subItemLayout.setVisibility(View.GONE);

							addwebview.setBackgroundColor(Color.WHITE);
							addwebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
							addwebview.getSettings().setJavaScriptEnabled(true);
							addwebview.getSettings().setLoadWithOverviewMode(true);
							addwebview.getSettings().setUseWideViewPort(true);
							addwebview.setVerticalScrollBarEnabled(false);
							addwebview.setWebViewClient(new myWebClient());
							addwebview.loadUrl(itemsList.get(position).getUrl());
						}else{
							addwebview.setVisibility(View.GONE);
							subItemLayout.setVisibility(View.VISIBLE);
						}
						subItemDesc.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");
						if (itemModel.getHas_video().equalsIgnoreCase("true"))
							subItemPlayImage.setVisibility(View.GONE);
						else if (itemModel.getHas_video().equalsIgnoreCase(
								"false"))
							subItemPlayImage.setVisibility(View.GONE);
						subItemTime.setText(calculatedDate);

						try {
							String url = itemModel.getImagethumb().trim();
							if (url.contains(" ")) {
								url = url.replace(" ", "");
							} else if(url.length() == 0) {
								url = itemModel.getImgurl().trim();
							}
							Glide.with(context)
									.load(url)
									.placeholder(R.drawable.no_image_available)
									.error(R.drawable.no_image_available)
									.into(subItemImage);


						} catch (Exception e) {
							subItemImage
									.setImageResource(R.drawable.nh1_default_image);
						}

						subItemLayout.setTag(position);

					}else{
						// Unrecognised values keep a feature row at position 0, with the logo as
						// placeholder instead of the default image.
						if (position == 0) {
							itemVideoImages = new ArrayList<String>();
							liveStreamLayout.setVisibility(View.GONE);
							mainItemLayout.setVisibility(View.VISIBLE);
							subItemLayout.setVisibility(View.GONE);
							mainTitle.setText(itemModel.getTitle());
							mainTime.setText(calculatedDate);
							mainAutor.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");

							mainDesc.setText(
									Html.fromHtml(itemModel.getS_description()),
									TextView.BufferType.SPANNABLE);

							// load first image
							try {
								Glide.with(context)
										.load(itemModel.getChilditem().getImages().get(0))
										.placeholder(R.drawable.komu_logo)
										.error(R.drawable.komu_logo)
										.into(itemVideoPlayImage);
							} catch (Exception e) {
								itemVideoPlayImage
										.setImageResource(R.drawable.komu_logo);
							}
						} else {
							mainItemLayout.setVisibility(View.GONE);
							subItemLayout.setVisibility(View.VISIBLE);
							subItemTitle.setText(itemModel.getTitle());
							// Add ads to webview
							if (itemsList.get(position).getAttr_list_type()
									.equalsIgnoreCase("ad")){
								addwebview.setVisibility(View.VISIBLE);
								subItemLayout.setVisibility(View.GONE);

								addwebview.setBackgroundColor(Color.WHITE);
								addwebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
								addwebview.getSettings().setJavaScriptEnabled(true);
								addwebview.getSettings().setLoadWithOverviewMode(true);
								addwebview.getSettings().setUseWideViewPort(true);
								addwebview.setVerticalScrollBarEnabled(false);
								addwebview.setWebViewClient(new myWebClient());
								addwebview.loadUrl(itemsList.get(position).getUrl());
							}else{
								addwebview.setVisibility(View.GONE);
								subItemLayout.setVisibility(View.VISIBLE);
							}

							subItemDesc.setText(itemModel.getBy_line().length() > 0 ? "By " + itemModel.getBy_line() : "");
							if (itemModel.getHas_video().equalsIgnoreCase(
									"true"))
								subItemPlayImage.setVisibility(View.GONE);
							else if (itemModel.getHas_video().equalsIgnoreCase(
									"false"))
								subItemPlayImage.setVisibility(View.GONE);
							subItemTime.setText(calculatedDate);

							try {
								String url = itemModel.getImagethumb().trim();
								if (url.contains(" ")) {
									url = url.replace(" ", "");
								} else if(url.length() == 0) {
									url = itemModel.getImgurl().trim();
								}
								Glide.with(context)
										.load(url)
										.placeholder(R.drawable.no_image_available)
										.error(R.drawable.no_image_available)
										.into(subItemImage);


							} catch (Exception e) {
								subItemImage
										.setImageResource(R.drawable.nh1_default_image);
							}

							subItemLayout.setTag(position);
						}
					}


					// the feature story row shows the gallery of the item's images
					if (position == 0 && !disable_feature_story.equalsIgnoreCase("1")) {
						// Slide list order: the video's image comes first when the child has a
						// video URL, then the child's images.
						if (itemModel.getChilditem() != null) {
							// Items can have their own video image, which goes first
							itemImages = itemModel.getChilditem().getImages();
							String video_url =itemModel.getChilditem().getVideourl();
							if (video_url != null && !itemModel.getChilditem().getVideourl().equalsIgnoreCase("")){
								if (itemModel.getChilditem().getVideoimage() != null && !itemModel.getChilditem().getVideoimage().equalsIgnoreCase("")) {
									itemVideoImages.add(itemModel.getChilditem().getVideoimage());
								}else{
									// When the video has no image of its own, this fixed string
									// fills slide 0 so the play overlay still matches the first
									// slide.
									itemVideoImages.add("www.news-site.example");
								}
								// Only the first image is checked. If it starts with "http", all
								// images are taken as they are. Otherwise each non-null one gets
								// the site host in front, for example "/img/a.jpg" becomes the
								// host plus "/img/a.jpg". A null first image throws, and the outer
								// catch ends the bind.
								if (itemModel.getChilditem().getImages().size() > 0 && itemModel.getChilditem().getImages().get(0).startsWith("http"))
									itemVideoImages.addAll(itemModel.getChilditem().getImages());
								else{
									for (int i=0; i < itemModel.getChilditem().getImages().size(); i++){
										if (itemModel.getChilditem().getImages().get(i) != null)
										    itemVideoImages.add("http://www.news-site.example"+itemModel.getChilditem().getImages().get(i));
									}
								}
							}else{
								if (itemModel.getChilditem().getImages().size() > 0 && itemModel.getChilditem().getImages().get(0).startsWith("http"))
									itemVideoImages.addAll(itemModel.getChilditem().getImages());
								else{
									for (int i=0; i < itemModel.getChilditem().getImages().size(); i++){
										if (itemModel.getChilditem().getImages().get(i) != null)
											itemVideoImages.add("http://www.news-site.example"+itemModel.getChilditem().getImages().get(i));
									}
								}
							}

							// A new adapter per feature bind. The galleryAdapter field points to
							// the newest one, which the selection listener below refreshes.
							galleryAdapter = new VideoGaladapter(context,itemVideoImages);
							final Gallery galPager = pager;
							galPager.setAdapter(galleryAdapter);
							galleryAdapter.notifyDataSetChanged();
							final int slideno = 0;
							// Always starts on slide 0, the video slide when a video exists.
							galPager.setSelection(slideno);

							mainItemLayout.setTag(position);


							String videourl = itemModel.getChilditem().getVideourl();
							// position is always 0 inside this block, so an item with a video URL
							// always shows the overlay here.
							if (videourl != null && !itemModel.getChilditem().getVideourl().equalsIgnoreCase("")){
								if (position == 0)
									itemVideoPlayImage.setVisibility(View.VISIBLE);
								else
									itemVideoPlayImage.setVisibility(View.GONE);
							}

							final ImageView nh1ItemVideoPlayImageview = itemVideoPlayImage;
							// The feature row's own model, since itemModel moves on with each bind.
							final CompleteListModel featureModel = itemModel;

							// The play overlay shows only on slide 0 of an item that has a video
							// URL.
							galPager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Here position is the selected slide index, not the row
									// position it hides.
									galPager.setSelection(position);
									if (featureModel.getChilditem().getVideourl() != null && featureModel.getChilditem().getVideourl().length() > 0 ) {
										if (featureModel.getChilditem().getVideourl() != null && !featureModel.getChilditem().getVideourl().equalsIgnoreCase("")) {
											if (position == 0)
												nh1ItemVideoPlayImageview.setVisibility(View.VISIBLE);
											else
												nh1ItemVideoPlayImageview.setVisibility(View.GONE);
										} else {
											nh1ItemVideoPlayImageview.setVisibility(View.GONE);
										}
									} else {
										nh1ItemVideoPlayImageview.setVisibility(View.GONE);
									}
									// Refreshes the adapter in the field, the one most recently
									// created, to redraw the slides.
									galleryAdapter.notifyDataSetChanged();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

						} else {
							// An item without a child item shows its own first image under the
							// play view. The gallery gets ImageAdapter's single default image.
							itemVideoPlayImage.setVisibility(View.VISIBLE);
							try {
								Glide.with(context)
										.load(itemModel.getImages().get(0))
										.placeholder(R.drawable.nh1_default_image)
										.error(R.drawable.nh1_default_image)
										.into(itemVideoPlayImage);


							} catch (Exception e) {
								itemVideoPlayImage
										.setImageResource(R.drawable.nh1_default_image);
								e.printStackTrace();
							}

							pager.setAdapter(new ImageAdapter(context));
						}
					}

				}else {
					Toast.makeText(context, "sorry no items found...",
							Toast.LENGTH_SHORT).show();
				}
			}


		} catch (Exception e) {
			// a row that fails to bind is shown as far as it got
		}

		// Handlers are attached outside the try, so even a row whose bind threw keeps working
		// taps.
		itemVideoPlayImage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-empty play list from display_Video_ads or displayVideoUrls goes to
						// the player as it is.
						if( strVideoList != null && strVideoList.size() > 0){
							Intent intent = new Intent(context, VideoActivity.class);
							intent.putStringArrayListExtra("VideosUrls", strVideoList);
							context.startActivity(intent);
						} else {
							// The URL comes from the NewsReusableModel singleton at this row
							// position, not from itemsList, so both lists must share the same
							// order.
							String video_url = NewsReusableModel
									.getInstance().getItems_complete_data()
									.get(position).getUrl();
							// URLs containing ".m3u8" go straight to VideoActivity as a one-item
							// list.
							if(video_url.contains(".m3u8")){
								ArrayList<String> videoUrls = new ArrayList<String>();
								videoUrls.clear();
								videoUrls.add(video_url);

								Intent intent = new Intent(context, VideoActivity.class);
								intent.putStringArrayListExtra("VideosUrls", videoUrls);
								context.startActivity(intent);
							}else {
								// Other URLs open the sub-list fragment. commit writes
								// synchronously, so the position and URL are stored before the
								// fragment is attached.
								SharedPreferences.Editor editor = context
										.getSharedPreferences("Items_pos",
												Context.MODE_PRIVATE).edit();
								editor.putInt("Clicked_item_pos", position);
								editor.putString("Clicked_url", video_url);
								editor.commit();

								Nh1ItemsSubListFragment nh1ItemSubListFragment = new Nh1ItemsSubListFragment();
								new FragmentReplacing().attachFragment(
										fragmentManager,
										nh1ItemSubListFragment);
							}
						}
					}
				});

		// Same routing as the play button, without the play list check, and it also stores the
		// loaded page number.
		mainItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String video_url = NewsReusableModel.getInstance()
						.getItems_complete_data().get(position).getUrl();
				if(video_url.contains(".m3u8")){
					ArrayList<String> videoUrls = new ArrayList<String>();
					videoUrls.clear();
					videoUrls.add(video_url);
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putStringArrayListExtra("VideosUrls", videoUrls);
					context.startActivity(intent);
				}else {
					// Save url to send video activity
					SharedPreferences.Editor editor = context
							.getSharedPreferences("Items_pos",
									Context.MODE_PRIVATE).edit();
					editor.putInt("Clicked_item_pos", position);
					editor.putString("Clicked_url", video_url);
					editor.putInt("loaded_pg_no", loaded_pgno);
					editor.commit();

					Nh1ItemsSubListFragment nh1ItemSubListFragment = new Nh1ItemsSubListFragment();
					new FragmentReplacing().attachFragment(fragmentManager,
							nh1ItemSubListFragment);
				}
			}
		});

		subItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tag is set only when the bind reached that point. A missing tag makes this
				// unboxing throw.
				int clicked_pos = (Integer) view.getTag();
				Log.e("TAG", "clicked_pos: "+clicked_pos);


				String video_url = NewsReusableModel.getInstance()
						.getItems_complete_data().get(clicked_pos).getUrl();
				if(video_url.contains(".m3u8")){
					Log.e("TAG", "clicked_pos: .m3u8");
					ArrayList<String> videoUrls = new ArrayList<String>();
					videoUrls.clear();
					videoUrls.add(video_url);
					Intent intent = new Intent(context, VideoActivity.class);
					intent.putStringArrayListExtra("VideosUrls", videoUrls);
					context.startActivity(intent);
				}else {
					// Save url to send video activity
					SharedPreferences.Editor editor = context
							.getSharedPreferences("Items_pos",
									Context.MODE_PRIVATE).edit();
					editor.putInt("Clicked_item_pos", clicked_pos);
					editor.putString("Clicked_url", video_url);
					Log.e("TAG", "clicked_pos: e"+video_url);
					editor.commit();

					Nh1ItemsSubListFragment nh1ItemSubListFragment = new Nh1ItemsSubListFragment();
					new FragmentReplacing().attachFragment(fragmentManager,
							nh1ItemSubListFragment);
				}

			}
		});

		downloadImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// itemImages is an adapter-wide field. It starts empty and is replaced whenever a
				// feature row with a child item is bound. DownloadImageTask reads its first entry,
				// and an empty list downloads nothing.
				getNetworksDialog(itemImages);
			}
		});

  // The same convertView is returned whether it was inflated or recycled.
  return convertView;
}
	
	

	/**
	 * Gallery adapter with one slide per entry of emptyUriImage, each as wide as the display and
	 * as tall as the gallery.
	 */
	private class ImageAdapter extends BaseAdapter {
		Context context;

		public ImageAdapter(Context context) {        
			this.context = context;
		}

		public int getCount() {
			return emptyUriImage.length;
		}
		public Object getItem(int position) {
			return emptyUriImage[position];
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Display width through the deprecated getWidth, so each slide fills one screen width.
			int imageWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(emptyUriImage[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, Gallery.LayoutParams.MATCH_PARENT));
			return imageView;
		}
	}

	/**
	 * Builds the play list for the item in itemModel. With an ad attribute it fetches ads first,
	 * leaving strVideoList empty until the task finishes. Without one, the list holds just the
	 * video URL.
	 */
	private void displayVideoUrls(){
		strVideoList = new ArrayList<String>();
		if (itemModel.getChilditem().getVideourl_attr() != null && !itemModel.getChilditem().getVideourl_attr().equalsIgnoreCase("")) {
			// The main URL is saved before the fetch because display_Video_ads inserts videoURL
			// into the list it builds.
			if ( itemModel.getChilditem().getVideourl_attr().length() > 0 && itemModel.getChilditem().getVideourl() != null )
				videoURL = itemModel.getChilditem().getVideourl();

			// Runs asynchronously, so a play tap before it finishes falls back to the row URL.
			new Videoasynctask(itemModel.getChilditem().getVideourl_attr()).execute();
		}else{
			videoURL = itemModel.getChilditem().getVideourl();
			strVideoList.add(videoURL);
		}

	}

	@SuppressWarnings("unused")
	private class Videoasynctask extends AsyncTask<String, Void, String> {
		String videoId;
		int responsecode;
		public Videoasynctask(String videoId) {
			this.videoId = videoId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String url = "https://www.station-app.example/androidv2/getxml.cfm?"
					+ "xmlname=videoads" 
					+ "&videoid=" + videoId;

				connectionResult = new HttpUrlConnectionResult();
				result = connectionResult.getResult(url);
				// The status of this request is read from a static field of
				// HttpUrlConnectionResult right after getResult returns.
				responsecode = HttpUrlConnectionResult.responsecode;
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Video_ad_data = new ArrayList<VideoAdsModel>();
			// Only status 200 is parsed. Any other code shows the server-problem toast and leaves
			// strVideoList as it was.
			switch (responsecode) {
			case 200:
				JSONObject object;
				JSONArray videoArray = null;
				try {
					object = new JSONObject(result);
					videoArray = object.getJSONArray("videoads");
				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A body that is not JSON, lacks "videoads", or holds an empty array shows the
				// same toast, and no list is built.
				if(videoArray != null && videoArray.length() > 0){
				for (int i = 0; i < videoArray.length(); i++) {
					JSONObject objVideo = null;
					try {
						objVideo = videoArray.getJSONObject(i);
						// Each entry is passed to VideoAdsModel as a JSON string. An entry that
						// fails to parse is skipped and the rest are kept.
						VideoAdsModel video = new VideoAdsModel(objVideo.toString());
						Video_ad_data.add(video);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}
				}


				display_Video_ads(Video_ad_data);
				}else{
					Toast.makeText(context, "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				Toast.makeText(context, "There is a problem occured at server plz try again later", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}


	/**
	 * Puts the main video second in the play list, after the first ad and before the rest. With
	 * ads A, B and C and main video V, the list becomes A, V, B, C. With no ads it holds only V.
	 * Ads whose URL is empty are left out.
	 */
	public void display_Video_ads(ArrayList<VideoAdsModel> Video_ad_data2) {
		strVideoList = new ArrayList<String>();
		if(Video_ad_data2.size() > 0){

			int cnt_video_url = 0;
			// Runs size + 1 times, one pass per ad plus one for the main video. With 2 ads: count
			// 0 adds ad 0, count 1 adds videoURL, count 2 adds ad 1.
			while(cnt_video_url < Video_ad_data2.size() + 1){
				if(cnt_video_url > 1){
					if(!Video_ad_data2.get(cnt_video_url - 1).getVideoURL().equalsIgnoreCase(""))strVideoList.add(Video_ad_data2.get(cnt_video_url - 1).getVideoURL());
				}else if(cnt_video_url == 1){
					strVideoList.add(videoURL);
				}else{
					if(!Video_ad_data2.get(cnt_video_url).getVideoURL().equalsIgnoreCase(""))strVideoList.add(Video_ad_data2.get(cnt_video_url).getVideoURL());
				}
				cnt_video_url++ ;
			}

		}else{
			strVideoList.add(videoURL);
		}
	}



// -----------------Sharing into Facebook, Twitter and Email-----------------

	protected void getNetworksDialog(
			final ArrayList<String> itemUrls) {

		// Bottom-aligned dialog with no title bar. requestWindowFeature has to come before
		// setContentView.
		dialog = new Dialog(context);
		dialog.setTitle("Sharing");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.nh1_sharing_network_alert_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Outside taps do not close it. The back key is handled by the key listener at the end.
		dialog.setCancelable(false);
		dialog.show();

		facebookButton = (Button) dialog.findViewById(R.id.nh1FbButton);
		twitterButton = (Button) dialog.findViewById(R.id.nh1TwitterButton);
		emailButton = (Button) dialog.findViewById(R.id.nh1EmailButton);
		cancelNetworkButton = (Button) dialog
				.findViewById(R.id.nh1ShareCancelButton);

		// Each network button downloads the first URL on a background task and shares from
		// onPostExecute, on the UI thread.
		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The share runs once the download ends. The shared bitmap comes from the
				// bitmapImage field that doInBackground sets, not from the returned value, so a
				// failed download passes null along.
				new DownloadImageTask(itemUrls) {
					@Override
					protected void onPostExecute(Bitmap image) {
						// Title and description always come from the first item in the list,
						// whichever row was tapped.
						postTitle = Html.fromHtml(
								"Title:\t"+itemsList.get(0).getTitle()
										+"\n\n"+"Description\t" + itemsList.get(0).getS_description())
								.toString();
				
					if(context instanceof MainActivity){
						((MainActivity) context).getFbDetails(postTitle,
								bitmapImage, itemUrls.isEmpty() ? "" : itemUrls.get(0), "");
					}

						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}
				}.execute();

			}
		});

		emailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Email uses a single line break between title and description, where Facebook
				// uses two.
				new DownloadImageTask(itemUrls) {
					@Override
					protected void onPostExecute(Bitmap image) {
						postTitle = Html.fromHtml(
								"Title:\t"+itemsList.get(0).getTitle()
										+"\n"+"Description\t" + itemsList.get(0)
												.getS_description()).toString();

						postOnEmail();
					}
				}.execute();

			}
		});

		twitterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new DownloadImageTask(itemUrls) {
					@Override
					protected void onPostExecute(Bitmap image) {
						// Twitter gets only the plain title and the bitmap.
						postTitle = itemsList.get(0).getTitle();

						if(context instanceof MainActivity){
							((MainActivity) context).getFilePhotoPermissionDetails(postTitle, bitmapImage, "twitter");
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

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back dismisses the dialog and consumes the key. Other keys get default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Hands the email share to MainActivity, which is given the "mail" tag, then closes the
	 * dialog.
	 */
	private void postOnEmail() {

		if (context instanceof MainActivity) {
			((MainActivity) context).getFilePhotoPermissionDetails(postTitle,
					bitmapImage, "mail");
		}

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
/**
 * Writes the downloaded image into the outer bitmapImage field, which the share callbacks read
 * instead of their own result parameter.
 */
class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	ArrayList<String> itemUrls;

	public DownloadImageTask(ArrayList<String> itemUrls) {
		this.itemUrls = itemUrls;
	}

	@Override
	protected Bitmap doInBackground(String... urlObj) {
		// Without an image, the empty URL downloads nothing and bitmapImage is null.
		String urldisplay = itemUrls.isEmpty() ? "" : itemUrls.get(0);
		bitmapImage = getBitmapFromURL(urldisplay);
		// The image is fetched a second time for the return value, so each share makes two
		// requests and decodes two bitmaps.
		return getBitmapFromURL(urldisplay);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}
}
/**
 * Blocking download and decode. It opens a network connection, so it must run off the main thread,
 * as it does from doInBackground.
 */
public Bitmap getBitmapFromURL(String imageUrl) {
	try {
		URL url = new URL(imageUrl);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setDoInput(true);
		connection.connect();
		InputStream input = connection.getInputStream();
		// decodeStream returns null when the bytes are not a decodable image.
		Bitmap myBitmap = BitmapFactory.decodeStream(input);
		input.close();
		connection.disconnect();
		return myBitmap;
	} catch (IOException e) {
		e.printStackTrace();
		return null;
	}
}
	
	// -----------------This method show jwplayer for livestream-----------------
	public void showJWPlayer(ArrayList<String> videoUrls) {
		Bundle args = new Bundle();
		args.putStringArrayList("VideosUrls", videoUrls);
		Intent intent = new Intent(context, VideoActivity.class);
		// Uses the same "VideosUrls" extra key as the other player launches.
		intent.putStringArrayListExtra("VideosUrls", videoUrls);
		context.startActivity(intent);
	}

/**
 * WebView client for ad rows. onPageStarted only defers to the default behaviour.
 */
public class myWebClient extends WebViewClient {
		@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each navigation is handed to WebServiceUrls.openBrowser, and the ad stays in place.
		// Returning true stops the WebView from loading it itself.
        WebServiceUrls.openBrowser(context,url);
		return true;

	}
}


}
