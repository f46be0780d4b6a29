/*
 * Gallery adapter over a list of image url strings. Each page is the ImageView from sub_gal_item,
 * sized to the full display width and loaded by Glide with the default drawable as placeholder and
 * error image.
 */
package com.Calrolin.KRGV.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubGaladapter extends BaseAdapter{
	/**
	 * Reassigned on every getView call, so it refers to the most recently bound page only.
	 */
	ImageView imageView;
	Context g_context;
	ArrayList<String> images=new ArrayList<String>();

	
	public SubGaladapter( Context context,ArrayList<String> object) {
		this.g_context = context;
		// Keeps the caller's list reference; the page count follows that list's current contents.
		this.images=object;
		}

	@Override
	public int getCount(){		
		
		NewsReusableModel.getInstance().getItems_complete_data();
		
		// Counts entries that are non-null and not empty.
		int count=0;
		// For example, the list [url, "", null] gives a count of 1.
		for(int i=0;i<images.size();i++){
				
			if(images.get( i)!=null && !images.get( i).isEmpty()){
				count++;
			}
	}	
      return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) g_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Display display = ((WindowManager) g_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display width in pixels; each page fills the screen horizontally, and -1 sets
		// MATCH_PARENT height.
		int width = display.getWidth();
		int height = display.getHeight()/2;

		if (convertView == null) {

			// Inflated only when no view is recycled; otherwise the recycled view is searched for
			// the ImageView.
			convertView = inflater.inflate(R.layout.sub_gal_item, null);
		}
		imageView = (ImageView) convertView.findViewById(R.id.sub_gal_imageView);
		imageView.setLayoutParams(new Gallery.LayoutParams(width,-1));
		// Only null goes to the default image here; an empty string is passed to Glide, which then
		// shows the error drawable on failure.
		if(images.get( position)!=null){
			
			
				try {
					// Logs each url as its page is bound, which helps when checking which
					// addresses the gallery requests.
					Log.e("TAG", "SubGall: "+images.get(position));
					Glide.with(g_context)
							.load(images.get( position)).
							  placeholder(R.drawable.nh1_default_image).
							  error(R.drawable.nh1_default_image). 
							  into(imageView);
				}
				catch (Exception exp)
				{
					imageView.setImageResource(R.drawable.nh1_default_image);
				}
				
					
		     return imageView;
		}
		// A null entry shows the default image in this row's own view.
		imageView.setImageResource(R.drawable.nh1_default_image);
		return imageView;
	}
	
}
