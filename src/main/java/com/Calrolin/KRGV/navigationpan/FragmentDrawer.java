/*
 * Runs the navigation drawer. It builds a top-level list from the shared menu data in
 * NewsReusableModel, opens a second list for folder entries and hands every choice to the host
 * through FragmentDrawerListener. The host must call setDrawerListener and setUp before any tap,
 * because the click handlers call the listener and close the drawer through the stored
 * DrawerLayout. arrayListNavigation and menuDataPositions are filled together, so a list row maps
 * back to its menuData entry. Each tap first writes the row's ad zone id and feature-story flag to
 * preferences, then opens a web page, sub-menu, section or uploads screen.
 */
package com.Calrolin.KRGV.navigationpan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.adapter.NavigationMenuAdapter;
import com.Calrolin.KRGV.fragment.Nh1ImagePostFragment;
import com.Calrolin.KRGV.model.MenuItemsModel;
import com.Calrolin.KRGV.model.NavigationModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.utils.ConnectionDetector;
import com.Calrolin.KRGV.utils.FragmentReplacing;
import com.Calrolin.KRGV.utils.GlobalPreferences;

import java.util.ArrayList;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    private static String[] titles;

    /**
     * Set by setDrawerListener; every navigation path calls it, so it must be set before the user
     * can tap a row or the settings icon.
     */
    private FragmentDrawerListener drawerListener;

    /**
     * Passed to the listener on each web page request and set to false just before every such call
     * in this class.
     */
    boolean webViewCheck=false;
    /**
     * Written by both click handlers and read by displaySubMenuList, so the sub-list handler sets
     * it before it branches.
     */
    String sectionName;
    /**
     * Rows in the same order as menu_listView positions, with the UPLOADS row always last.
     */
    ArrayList<NavigationModel> arrayListNavigation;
    /**
     * Rebuilt from scratch each time a folder row is opened, so rows from an earlier folder never
     * carry over.
     */
    ArrayList<NavigationModel> arrayListSubNavigation;
    NavigationMenuAdapter navigationMenuAdapter;
    NavigationMenuAdapter navigationSubMenuAdapter;
    ConnectionDetector cd;
    /**
     * The full menu list from the NewsReusableModel singleton, including entries that are not
     * shown as top-level rows.
     */
    ArrayList<MenuItemsModel> menuData;
    /**
     * The menuData index of each top-level list item, UPLOADS aside.
     */
    ArrayList<Integer> menuDataPositions;
    private View containerView;
    ListView menu_listView, subMenuListView;
    ImageView nh1MenuNewsSettingImageview, nh1MenuBackImageview, nh1SubMenuHeadingImageview;
    TextView nh1MenuCategoriesTextview, nh1SubMenuHeadingTextview;
    LinearLayout nh1SubMenuHeadingLayout;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    String homeVideoUrl;
    /**
     * Section id of the row tapped most recently in either list; an empty value sends the tap to a
     * web page.
     */
    String checkSectionId;
    int responsecode;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentDrawer() {
    }

    /**
     * Must run before the drawer is used, because the click paths call drawerListener.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, creates the connection checker used by the sub-list handler, builds the top
     * menu and wires both lists' click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        menu_listView = (ListView) layout.findViewById(R.id.menuListView);
        subMenuListView = (ListView) layout.findViewById(R.id.subMenuListView);
        nh1MenuNewsSettingImageview = (ImageView) layout.findViewById(R.id.nh1MenuNewsSettingImageview);
        nh1MenuBackImageview = (ImageView) layout.findViewById(R.id.nh1MenuBackImageview);
        nh1MenuCategoriesTextview = (TextView) layout.findViewById(R.id.nh1MenuCategoriesTextview);
        nh1SubMenuHeadingLayout = (LinearLayout) layout.findViewById(R.id.nh1SubMenuHeadingLayout);
        nh1SubMenuHeadingImageview = (ImageView) layout.findViewById(R.id.nh1SubMenuHeadingImageview);
        nh1SubMenuHeadingTextview = (TextView) layout.findViewById(R.id.nh1SubMenuHeadingTextview);


        // Both icons route to onClick, which tells them apart by view id.
        nh1MenuNewsSettingImageview.setOnClickListener(this);
        nh1MenuBackImageview.setOnClickListener(this);
        cd = new ConnectionDetector(getActivity());
        // Needs menu_listView bound above, because initDrawer sets the adapter on it.
        setNavigationMenu();


        menu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e(TAG, "Menu_Add" + arrayListNavigation.get(position).getAdzoneid());

                // Overwrites the single "AddZone_Id" entry in the private "ADDZONE_ID" file with
                // this row's ad zone id; apply() writes to disk in the background, and the
                // in-memory value is readable at once.
                SharedPreferences preferences = getActivity().getSharedPreferences("ADDZONE_ID", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("AddZone_Id", arrayListNavigation.get(position).getAdzoneid());
                editor.apply();


                // Stores the row's feature-story flag globally so the section opened next can read
                // it.
                String disablefeature=arrayListNavigation.get(position).getDisableFeatureStory();
                GlobalPreferences.setDisableFeatureStory(getActivity(), disablefeature);

                // The UPLOADS row is built with null for every other field, so it is caught here,
                // ahead of the branches that read the folder flag and section id.
                if (arrayListNavigation.get(position).getMenuTitle().equalsIgnoreCase("UPLOADS")||arrayListNavigation.get(position).getMenuTitle().equalsIgnoreCase("uploads")) {
                    mDrawerLayout.closeDrawers();
                    // Attaches the image post screen through FragmentReplacing instead of going
                    // through the drawer listener.
                    Nh1ImagePostFragment nh1ImagePostFragment = new Nh1ImagePostFragment();
                    FragmentReplacing fr = new FragmentReplacing();
                    fr.attachFragment(getActivity().getSupportFragmentManager(), (nh1ImagePostFragment));
                } else {
                    // Defaults to "" so that if reading the folder flag throws, the web page test
                    // below fails its "NO" check and the row is treated as a folder or section.
                    String works_parent_folder="";

                    try {
                        works_parent_folder=arrayListNavigation.get(position).getIsParentFolder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkSectionId=arrayListNavigation.get(position).getSectionId();

                    // Items without a section id that are not folders open as a web page
                    if(checkSectionId.length()==0 & checkSectionId.equalsIgnoreCase("") && works_parent_folder.equalsIgnoreCase("NO")){
                        // The menu title doubles as the page title handed to the listener.
                        sectionName = arrayListNavigation.get(position).getMenuTitle();
                        String sectionURL = arrayListNavigation.get(position).getSectionUrl();
                        String openLinksInternal = arrayListNavigation.get(position).getOpenLinksInternal();
                        webViewCheck = false;
                        showWebViewData(sectionURL, webViewCheck, sectionName, openLinksInternal);
                        mDrawerLayout.closeDrawers();
                    } else if ( position + 1 == arrayListNavigation.size() )
                    {
                        // Asks the host, through displayView, to show its "uploads" view.
                        uploadPage();
                    }else {
                        // The item's index in menuData, which also holds the items that
                        // setNavigationMenu leaves out of the list.
                        navigationMenuAdapter.notifyDataSetChanged();
                        // Passing the title lets setNavigationMenuTwo confirm that the menuData
                        // entry still matches the tapped row before acting on it.
                        setNavigationMenuTwo(arrayListNavigation.get(position).getMenuTitle().toString(), menuDataPositions.get(position));

                    }

                }

            }
        });


        // Same ad zone and feature-story steps as the top list, then the row opens either as a web
        // page or as a section loaded by the host.
        subMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  Log.e(TAG, "Menu_Add_Sub" + arrayListSubNavigation.get(position).getAdzoneid());

                SharedPreferences preferences = getActivity().getSharedPreferences("ADDZONE_ID", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("AddZone_Id", arrayListSubNavigation.get(position).getAdzoneid());
                editor.apply();


                String disablefeature=arrayListSubNavigation.get(position).getDisableFeatureStory();
                GlobalPreferences.setDisableFeatureStory(getActivity(), disablefeature);


                // Set before branching because displaySubMenuList reads this field, not a
                // parameter.
                sectionName = arrayListSubNavigation.get(position).getMenuTitle();
                checkSectionId=arrayListSubNavigation.get(position).getSectionId();

                // Unlike the top list, an empty section id opens a web page here with no
                // folder-flag check.
                if(checkSectionId.length()==0 & checkSectionId.equalsIgnoreCase("")){
                    String sectionURL = arrayListSubNavigation.get(position).getSectionUrl();
                    String openLinksInternal = arrayListSubNavigation.get(position).getOpenLinksInternal();
                    webViewCheck = false;
                    showWebViewData(sectionURL, webViewCheck, sectionName, openLinksInternal);

                }  else if ( arrayListSubNavigation.get(position).getSectionParent().equalsIgnoreCase("WEATHER")) {
                    // A WEATHER child opens its URL as a page when it has one; with an empty URL
                    // it loads its section like any other child.
                    if (arrayListSubNavigation.get(position).getSectionUrl().length() > 0) {
                        String sectionURL = arrayListSubNavigation.get(position).getSectionUrl();
                        String openLinksInternal = arrayListSubNavigation.get(position).getOpenLinksInternal();
                        webViewCheck = false;
                        showWebViewData(sectionURL, webViewCheck, sectionName, openLinksInternal);
                    } else {
                        String sectionID = arrayListSubNavigation.get(position).getSectionId();
                        displaySubMenuList(sectionID);
                    }
                } else {
                    String sectionID = arrayListSubNavigation.get(position).getSectionId();
                    displaySubMenuList(sectionID);
                }
                // Runs on every branch, so the drawer closes even when no data is requested
                // because the device is offline.
                mDrawerLayout.closeDrawers();
            }

            // Asks the host for section data only while ConnectionDetector reports a connection;
            // offline, the tap just closes the drawer after the preference writes.
            private void displaySubMenuList(String sectionID) {
                if (cd.isConnectingToInternet()) {
                    getSubMenuListData(sectionID, sectionName);
                }
            }
        });

        return layout;
    }



    /**
     * Needs setUp to have run, since it closes the drawer through mDrawerLayout.
     */
    public void uploadPage()
    {
        drawerListener.displayView("uploads");
        mDrawerLayout.closeDrawers();
    }

    /**
     * The back arrow returns from the sub list to the top list; the settings icon asks the host
     * for its "Settings" view and closes the drawer.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nh1MenuBackImageview:
                // Reverses setSubMenuListView; the heading text is left as is and is replaced the
                // next time a folder opens.
                nh1MenuBackImageview.setVisibility(View.GONE);
                nh1SubMenuHeadingLayout.setVisibility(View.GONE);
                menu_listView.setVisibility(View.VISIBLE);
                subMenuListView.setVisibility(View.GONE);
                break;

            case R.id.nh1MenuNewsSettingImageview:
                drawerListener.displayView("Settings");
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * Rebuilds the top list from the shared menu data. A row is kept only when it has an empty
     * section parent and a folder flag of YES or NO in any case, so child entries and any other
     * flag value are skipped.
     */
    private void setNavigationMenu() {

        arrayListNavigation = new ArrayList<>();
        menuDataPositions = new ArrayList<>();
        menuData = NewsReusableModel.getInstance().getMenus_data();
        for (int i = 0; i < menuData.size(); i++) {
            if (menuData.get(i).getSectionParent().equalsIgnoreCase("") && (menuData.get(i).getIsparentfolder().equalsIgnoreCase("NO") || menuData.get(i).getIsparentfolder().equalsIgnoreCase("YES"))) {
                // Records where the row came from: with menuData [A, child of A, B], B becomes
                // list row 1 and menuDataPositions holds [0, 2].
                menuDataPositions.add(i);
                arrayListNavigation.add(new NavigationModel(menuData.get(i).getSection_name(), menuData.get(i).getIcons(), menuData.get(i).getSectionid(), menuData.get(i).getUrl(),
                        menuData.get(i).getSectionParent(), menuData.get(i).getIsparentfolder(), menuData.get(i).getDisableFeatureStory(), menuData.get(i).getOpenLinksInternal(), menuData.get(i).getAdzoneid()));
            }
        }

        // Uploads entry is always the last menu item
        arrayListNavigation.add(new NavigationModel
                ("UPLOADS", null, null, null, null, null, null, null, null));



        // Runs after UPLOADS is appended, so the adapter gets the complete list.
        initDrawer();
    }
    /**
     * The third argument is false here and true for the sub-menu adapter in setNavigationMenuTwo.
     */
    private void initDrawer() {
        navigationMenuAdapter = new NavigationMenuAdapter(getActivity(), arrayListNavigation,false);
        menu_listView.setAdapter(navigationMenuAdapter);
        navigationMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Set Navigation Parent & sub menu array list data
     * pass in sub menu array list
     */
    private void setNavigationMenuTwo(String navigationMenuName, int position) {
        // Acts only when the title of menuData[position] equals the tapped title, ignoring case;
        // otherwise the tap changes nothing.
        if (menuData.get(position).getSection_name().
                equalsIgnoreCase(navigationMenuName)) {

            // YES opens the sub list; any other flag reports a plain section to the host.
            if (menuData.get(position).getIsparentfolder().equalsIgnoreCase("YES")) {
                arrayListSubNavigation = new ArrayList<>();
                // A null or empty sublist still yields an empty sub list, which is shown with its
                // heading.
                if (menuData.get(position).getSublist() != null && menuData.get(position).getSublist().size() > 0) {
                    for (int j = 0; j < menuData.get(position).getSublist().size(); j++) {
                        // Each child is cast to MenuItemsModel, and its fields are copied in the
                        // same order the top list uses.
                        arrayListSubNavigation.add(new NavigationModel
                                (((MenuItemsModel) menuData.get(position).getSublist().get(j)).getSection_name(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getIcons(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getSectionid(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getUrl(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getSectionParent(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getIsparentfolder(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getDisableFeatureStory(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getOpenLinksInternal(),
                                        ((MenuItemsModel) menuData.get(position).getSublist().get(j)).getAdzoneid()));
                    }
                }
                navigationSubMenuAdapter = new NavigationMenuAdapter(getActivity(), arrayListSubNavigation,true);
                subMenuListView.setAdapter(navigationSubMenuAdapter);
                navigationSubMenuAdapter.notifyDataSetChanged();
                // Swaps the visible list only after the new adapter is set, so the sub list never
                // shows the previous folder's rows.
                setSubMenuListView(navigationMenuName);




            } else {
                // The position sent is the menuData index, not the list row, and the view is null.
                drawerListener.onDrawerItemSelected(null, position, navigationMenuName);
                mDrawerLayout.closeDrawers();
            }
        }
    }

    private void showWebViewData(String sectionUrl, boolean webViewCheck, String sectionName, String openLinksInternal) {
        drawerListener.getWebViewData(sectionUrl, webViewCheck, sectionName, openLinksInternal);
    }

    private void getSubMenuListData(String section_id, String section_name) {
        drawerListener.getSubMenuListData(section_id, section_name);
    }

    /**
     * Hides the top list and shows the sub list, the back arrow and a heading with the folder
     * name; onClick reverses this.
     */
    private void setSubMenuListView(String name) {
        nh1MenuBackImageview.setVisibility(View.VISIBLE);
        nh1SubMenuHeadingLayout.setVisibility(View.VISIBLE);
        menu_listView.setVisibility(View.GONE);
        subMenuListView.setVisibility(View.VISIBLE);
        nh1SubMenuHeadingTextview.setText(name);
    }

    /**
     * The host calls this after the view exists; it stores the DrawerLayout that the click
     * handlers close and makes the toggle drive the toolbar icon.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the activity's options menu whenever the drawer opens or closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar from alpha 1 when closed to 0.5 when fully open; a slideOffset
                // of 0.4 gives 1 - 0.2 = 0.8.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        // Registers the toggle so the open, close and slide callbacks above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Deferred until after the drawer is laid out so syncState matches the drawer's current
        // open state; the toolbar icon is then set to R.drawable.menu, and any exception leaves
        // the icon unchanged.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDrawerToggle.syncState();
                    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu));
                }catch(Exception e){
                }
            }
        });
    }


    /**
     * Implemented by the host: plain section selection, sub-section loading, web pages, and named
     * views such as "uploads" and "Settings".
     */
    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position, String title);
        public void getSubMenuListData(String section_id, String sectionName);
        public void getWebViewData(String sectionURL, boolean webViewCheck, String sectionName, String openLinksInternal);
        public void displayView(String menu);
    }

}
