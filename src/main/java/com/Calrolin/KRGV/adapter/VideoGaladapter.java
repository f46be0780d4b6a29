/*
 * Gallery adapter over a list of image url strings, used by both list adapters for the featured
 * row's single image. Each page is the ImageView from gal_item, half the display width wide,
 * loaded by Glide with the default drawable as placeholder and error image.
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

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoGaladapter extends BaseAdapter {
	Context g_context;
	ArrayList<String> images=new ArrayList<String>();
	/**
	 * Recomputed from the display on every getView call rather than fixed at construction.
	 */
	int width;
	int height;
	
	public VideoGaladapter( Context context,ArrayList<String> object) {
		this.g_context = context;
		// Keeps the caller's list reference; for the featured rows it is a new one-item list per
		// bind.
		this.images=object;
		}

	@Override
	public int getCount(){		
		
		NewsReusableModel.getInstance().getItems_complete_data();

		// Same counting rule as SubGaladapter: null and empty entries are skipped, and an empty
		// list gives 0.
		if(images.size()>0) {
			int count = 0;
			for (int i = 0; i < images.size(); i++) {

				if (images.get(i) != null && !images.get(i).isEmpty()) {
					count++;
				}
			}
			return count;
		}else{
			return 0;
		}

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
		// Half the display width in pixels, so a 1080-pixel-wide screen gives 540-pixel pages,
		// with MATCH_PARENT (-1) height.
		width = display.getWidth()/2;
		height = display.getHeight()/2;


		if (convertView == null) {
			// Inflated only when nothing is recycled; a reused view is searched for the ImageView
			// instead.
			convertView = inflater.inflate(R.layout.gal_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gal_imageView);
		imageView.setLayoutParams(new Gallery.LayoutParams(width,-1));
		// Only null goes straight to the default image; any other string, empty included, is
		// handed to Glide.
		if(images.get( position)!=null){
		
			
			
				try {
					// Glide shows nh1_default_image while loading and if the load fails; the catch
					// handles exceptions thrown while building the request.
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
		// A null entry shows the default image instead of leaving the row without a view.
		imageView.setImageResource(R.drawable.nh1_default_image);
		return imageView;
	}

}
