/*
 * Binds CompleteListModel items to rows of the audio layout. Row 0 shows a large block with title,
 * time and a one-image gallery; every other row shows a compact line whose thumbnail Glide loads.
 * The only click handler is on the large block's play icon, which calls the fragment's
 * getAudioDetails with no arguments. Positions stored as view tags are not read back in this
 * class.
 */
package com.Calrolin.KRGV.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1AudioFragment;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.utils.CalculateDateTimeClass;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Nhh1AudioAdapter extends BaseAdapter {
    ConnectionDetector cd;
    VideoGaladapter galleryAdapter;
    ArrayList<String> imagesList;
    /**
     * The one drawable the inner ImageAdapter shows when row 0 has no image url.
     */
    Integer[] emptyUriImage = {R.drawable.nh1_default_image};
    /**
     * Held as a plain Context; it is used only for inflating, Glide and the toast, never to start
     * activities.
     */
    Context mcontext;
    ArrayList<CompleteListModel> audiosList;
    Nh1AudioFragment nh1AudioObj;
    public Nhh1AudioAdapter(Context context, ArrayList<CompleteListModel> audiosLists,Nh1AudioFragment fragmentObj) {

        this.mcontext = context;
        this.audiosList = audiosLists;
        this.nh1AudioObj=fragmentObj;


    }
    @Override
    public int getCount() {
        // Row count comes straight from the list given to the constructor, which must be non-null.
        return audiosList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A recycled row keeps the visibility and tags from its last position, which is why both
        // branches below set both layouts' visibility.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.nh1_audio_adapter_layout, null);
        }
        cd = new ConnectionDetector(mcontext);
        LinearLayout mainAudioLayout = (LinearLayout) convertView.findViewById(R.id.nh1MainAudioLayout);
        LinearLayout subAudioLayout = (LinearLayout) convertView.findViewById(R.id.nh1SubAudioLayout);
        ImageView playAudioImg = (ImageView) convertView.findViewById(R.id.nh1AudioPlayImageview);
        TextView audioTitle = (TextView) convertView.findViewById(R.id.nh1AudioTitleTextview);
        TextView audioTime = (TextView) convertView.findViewById(R.id.nh1AudioTimeTextView);
        ImageView loadThumbImage = (ImageView) convertView.findViewById(R.id.nh1AudiosAdapterImageview);
        ImageView subPlayAudioImg = (ImageView) convertView.findViewById(R.id.nh1SubAudioPlayImageview);
        TextView subAudioTitle = (TextView) convertView.findViewById(R.id.nh1AudioSubTextview);
        TextView subAudioTime = (TextView) convertView.findViewById(R.id.nh1AudioSubTimeTextView);
        Gallery imgGallery = (Gallery) convertView.findViewById(R.id.nh1AudioViewPager);

        // The model is fetched before the emptiness check, so position must be a valid index into
        // audiosList.
        final CompleteListModel completeDataObj = audiosList.get(position);

        CalculateDateTimeClass dateTimeObj = new CalculateDateTimeClass();
        String audioDate = dateTimeObj.calculateTimeFromDate(completeDataObj.getDate(), completeDataObj.getTime());


        if (audiosList != null && audiosList.size() > 0) {


            // Only the first item gets the large block. For a list of three items, position 0 is
            // large and positions 1 and 2 are compact.
            if (position == 0) {


                mainAudioLayout.setVisibility(View.VISIBLE);
                subAudioLayout.setVisibility(View.GONE);


                audioTitle.setText(completeDataObj.getTitle());
                audioTime.setText(audioDate);

                // bind the view with child item
                completeDataObj.getChilditem();

                // The tag on mainAudioLayout is set only when an image url exists; otherwise it
                // keeps any earlier tag.
                if (completeDataObj.getImgurl() != null) {
                    imagesList = new ArrayList<String>();
                    imagesList.add(completeDataObj.getImgurl());
                    // One-item list, so VideoGaladapter shows a single half-width page, or none if
                    // the url is an empty string.
                    galleryAdapter = new VideoGaladapter(mcontext, imagesList);
                    imgGallery.setAdapter(galleryAdapter);

                    mainAudioLayout.setTag(position);
                } else {
                    // Default drawable at full screen width when the featured item has no url.
                    imgGallery.setAdapter(new ImageAdapter(mcontext));

                }
            } else {

                mainAudioLayout.setVisibility(View.GONE);
                subAudioLayout.setVisibility(View.VISIBLE);

                subAudioTitle.setText(completeDataObj.getTitle());
                subAudioTime.setText(audioDate);

                // Glide supplies nh1_default_image as both placeholder and error image; the catch
                // covers exceptions thrown while building the request.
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

                subAudioLayout.setTag(position);
            }

        } else {
            Toast.makeText(mcontext, "sorry no audios found...", Toast.LENGTH_SHORT).show();
        }

        // Puts the featured play icon on top of its siblings so it draws over the gallery.
        playAudioImg.bringToFront();

        playAudioImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // instanceof is false for null, so with no fragment given the tap does nothing; no
                // position or item data is passed.
                if (nh1AudioObj instanceof Nh1AudioFragment) {

                    nh1AudioObj.getAudioDetails();

                }

            }
        });
        return convertView;
    }

    /**
     * Fallback gallery adapter with one full-screen-width page per entry of emptyUriImage.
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
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            ImageView myImageView = new ImageView(context);
            myImageView.setImageResource(emptyUriImage[position]);
            myImageView.setLayoutParams(new Gallery.LayoutParams(width, -1));
            return myImageView;
        }
    }



}
