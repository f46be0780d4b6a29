/*
 * Tests the navigation drawer built from the served sections list. It covers the top-level titles,
 * a folder's sub-menu and its back button, and which screen type each entry opens. It also checks
 * the preferences an entry writes when loaded, plus the settings icon and the uploads entry. The
 * before method launches the app, waits for the first items screen and keeps the drawer fragment's
 * view, whose top-level list menu returns. One test rewrites the sections file and calls the
 * before method again, so the new launch reads the changed list.
 */
package com.Calrolin.KRGV.navigationpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;
import com.Calrolin.KRGV.fragment.Nh1AudioFragment;
import com.Calrolin.KRGV.fragment.Nh1ImagePostFragment;
import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1SettingsFragment;
import com.Calrolin.KRGV.fragment.Nh1VideosFragment;
import com.Calrolin.KRGV.fragment.Nh1WebViewFragment;
import com.Calrolin.KRGV.utils.GlobalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentDrawerTest extends FeedServerTest {
    private Activity main;
    private View drawer;

    /**
     * Also called directly by a test after it rewrites the sections file.
     */
    @Before
    public void openTheMainScreen() throws Exception {
        main = AppDriver.next(AppDriver.launch(null));
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        drawer = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    private ListView menu() {
        return (ListView) drawer.findViewById(R.id.menuListView);
    }

    @Test
    public void listsTheSectionsAndUploadsAndOpensAFoldersSubMenu() {
        // Seven top-level titles in order; folder children such as RADAR stay out of this list.
        assertEquals(Arrays.asList("HOME", "NEWS", "VIDEOS", "PODCASTS", "WEATHER", "CONTESTS", "UPLOADS"), AppDriver.titles(menu()));

        // Tapping a folder hides the main list and shows the sub-menu, headed with the folder's
        // name.
        AppDriver.tapMenu(main, "WEATHER");
        ListView subMenu = (ListView) drawer.findViewById(R.id.subMenuListView);
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals("WEATHER", ((TextView) drawer.findViewById(R.id.nh1SubMenuHeadingTextview)).getText().toString());
        assertEquals(Arrays.asList("RADAR", "FORECAST"), AppDriver.titles(subMenu));

        drawer.findViewById(R.id.nh1MenuBackImageview).performClick();
        assertEquals(View.VISIBLE, menu().getVisibility());
        assertEquals(View.GONE, subMenu.getVisibility());
    }

    @Test
    public void loadsASectionInTheScreenOfItsListTypeWithItsAdZone() throws Exception {
        AppDriver.tapMenu(main, "VIDEOS");
        AppDriver.waitForScreen(main, Nh1VideosFragment.class);
        // Loading VIDEOS is expected to store its ad zone and an empty HomeVideoType in their
        // preference files.
        assertEquals("103", main.getSharedPreferences("ADDZONE_ID", Context.MODE_PRIVATE).getString("AddZone_Id", null));
        assertEquals("", main.getSharedPreferences("Items_pos", Context.MODE_PRIVATE).getString("HomeVideoType", null));

        AppDriver.tapMenu(main, "PODCASTS");
        AppDriver.waitForScreen(main, Nh1AudioFragment.class);

        AppDriver.tapMenu(main, "WEATHER");
        AppDriver.tapMenu(main, "FORECAST");
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        // Loading FORECAST is expected to disable the feature story and record forecast as the
        // current section.
        assertEquals("1", GlobalPreferences.getDisableFeatureStory(main));
        assertEquals("forecast", main.getSharedPreferences("Items_pos", Context.MODE_PRIVATE).getString("Current_section_id", null));
    }

    @Test
    public void aSectionAfterOneTheMenuLeavesOutLoadsItself() throws Exception {
        // Inserts an ARCHIVE entry with empty folder and parent tags before NEWS. The menu must
        // still show the same seven titles, and tapping NEWS must still load the news section.
        String sections = new String(Files.readAllBytes(served("sections.xml")), StandardCharsets.UTF_8);
        Files.write(served("sections.xml"), sections.replace("<section><name>NEWS</name>",
                "<section><name>ARCHIVE</name><sectionid>archive</sectionid><isparentfolder></isparentfolder><parent></parent></section>\n"
                        + "<section><name>NEWS</name>").getBytes(StandardCharsets.UTF_8));
        openTheMainScreen();
        assertEquals(Arrays.asList("HOME", "NEWS", "VIDEOS", "PODCASTS", "WEATHER", "CONTESTS", "UPLOADS"), AppDriver.titles(menu()));

        Nh1ItemsFragment home = AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        AppDriver.tapMenu(main, "NEWS");
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class, home);
        assertEquals("news", main.getSharedPreferences("Items_pos", Context.MODE_PRIVATE).getString("Current_section_id", null));
    }

    @Test
    public void opensThePageOfAnEntryWithoutIdAndOfAWeatherEntryWithAUrl() throws Exception {
        AppDriver.tapMenu(main, "CONTESTS");
        // CONTESTS opens a web page at the contests URL.
        WebView page = (WebView) AppDriver.waitForScreen(main, Nh1WebViewFragment.class).getView();
        assertEquals("https://www.station.example/contests", shadowOf(page).getLastLoadedUrl());

        AppDriver.tapMenu(main, "WEATHER");
        AppDriver.tapMenu(main, "RADAR");
        AppDriver.waitForScreen(main, Nh1WebViewFragment.class);
        page = (WebView) AppDriver.waitForScreen(main, Nh1WebViewFragment.class).getView();
        assertEquals("https://www.station.example/weather/radar", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void opensSettingsFromItsIconAndTheUploadsPage() throws Exception {
        // Here the settings icon is found on the drawer's own view.
        drawer.findViewById(R.id.nh1MenuNewsSettingImageview).performClick();
        AppDriver.waitForScreen(main, Nh1SettingsFragment.class);

        AppDriver.tapMenu(main, "UPLOADS");
        // UPLOADS opens the image post screen, a WebView on the uploads page.
        WebView uploads = (WebView) AppDriver.waitForScreen(main, Nh1ImagePostFragment.class).getView();
        assertEquals("https://www.newsapp.example/androidv2/pages/uploads.cfm", shadowOf(uploads).getLastLoadedUrl());
    }
}
