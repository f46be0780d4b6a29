/*
 * Feeds a ListView the rows of one menu level from a shared list of NavigationModel entries,
 * reusing recycled row views and rebinding each one fully on every call. The subMenu flag, fixed
 * at construction, decides only the row's left indent.
 */
package com.Calrolin.KRGV.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.model.NavigationModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the drawer's menu or sub-menu: each entry's title, and its icon where it has one.
 * Sub-menu rows are indented under their folder's heading.
 */
public class NavigationMenuAdapter extends BaseAdapter {
    Activity context;
    ArrayList<NavigationModel> menuList;
    /**
     * Fixed for the adapter's life: a sub-menu needs its own adapter.
     */
    boolean subMenu;

    public NavigationMenuAdapter(Activity context, ArrayList<NavigationModel> menuList, boolean subMenu) {
        this.context = context;
        this.menuList = menuList;
        this.subMenu = subMenu;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, so the row keeps its layout parameters
            // and the ListView adds it itself.
            convertView = context.getLayoutInflater().inflate(R.layout.navigation_menu_row, parent, false);
        }
        NavigationModel entry = menuList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.navigationMenuTitle);
        ImageView icon = (ImageView) convertView.findViewById(R.id.navigationMenuIcon);
        title.setText(entry.getMenuTitle());
        // Null and empty icons both hide the image view; setting visibility each time clears what
        // a recycled row showed before.
        if (entry.getMenuIcon() != null && entry.getMenuIcon().length() > 0) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(context).load(entry.getMenuIcon()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The indent is derived from the top padding, which is never changed here, so a recycled
        // row does not compound it: a top padding of 10 gives a sub-menu row a left padding of 30
        // and a top-level row 10.
        int padding = convertView.getPaddingTop();
        convertView.setPadding(subMenu ? 3 * padding : padding, padding, padding, padding);
        return convertView;
    }
}
