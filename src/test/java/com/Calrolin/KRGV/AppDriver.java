package com.Calrolin.KRGV;

import static com.Calrolin.KRGV.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.Calrolin.KRGV.fragment.Nh1AdsFragment;
import com.Calrolin.KRGV.fragment.Nh1ItemsFragment;
import com.Calrolin.KRGV.fragment.Nh1ItemsSubListFragment;
import com.Calrolin.KRGV.fragment.Nh1SearchFragment;
import com.Calrolin.KRGV.model.NavigationModel;
import com.Calrolin.KRGV.model.NewsReusableModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as a device would: launched from the manifest's launcher entry, and
 * followed from screen to screen as the reader waits or taps.
 */
public final class AppDriver {

    /**
     * The app as installed on a device: signed, with its normal permissions, and without Play services.
     */
    public static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return app;
    }

    /**
     * Starts the activity that the manifest launches, in a new process: the app's static state
     * starts empty.
     */
    public static Activity launch(Intent extras) throws Exception {
        NewsReusableModel.newsReuse = null;
        Nh1AdsFragment.webview = null;
        Nh1SearchFragment.webview = null;
        // each test has its own external storage, which the provider's cached roots must not outlive
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Lets time pass on the activity until it starts another, and starts that one.
     */
    public static Activity next(Activity activity) throws Exception {
        return start(startedBy(activity));
    }

    /**
     * Lets time pass on the activity until it starts another, and returns what it started.
     */
    public static Intent startedBy(Activity activity) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(started, intent).setup().get();
    }

    /**
     * Lets time pass until the main screen shows a fragment of the class, and returns it.
     */
    public static <T extends Fragment> T waitForScreen(Activity main, Class<T> screen) throws Exception {
        return waitForScreen(main, screen, null);
    }

    /**
     * Lets time pass until the main screen shows a fragment of the class other than the one given.
     */
    public static <T extends Fragment> T waitForScreen(Activity main, Class<T> screen, Fragment replaced) throws Exception {
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment shown = fragments.findFragmentById(R.id.frameContainer);
            return screen.isInstance(shown) && shown != replaced;
        });
        return screen.cast(fragments.findFragmentById(R.id.frameContainer));
    }

    /**
     * Taps the story in that row of the first section's list, and returns the story pager it opens.
     */
    public static ViewPager openStoryPager(Activity main, int row) throws Exception {
        ListView list = (ListView) waitForScreen(main, Nh1ItemsFragment.class).getView().findViewById(R.id.nh1ItemsListview);
        waitFor(() -> list.getAdapter() != null);
        list.getAdapter().getView(row, null, list).findViewById(R.id.subItemLayout).performClick();
        return (ViewPager) waitForScreen(main, Nh1ItemsSubListFragment.class).getView().findViewById(R.id.nh1ItemListViewPager);
    }

    /**
     * The pager's page of that position, once its story has come and fills its gallery.
     */
    public static View storyPage(ViewPager pager, int position) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (Integer.valueOf(position).equals(page.findViewById(R.id.nh1ItemListUploadImageView).getTag())) {
                    found[0] = page;
                }
            }
            return found[0] != null && ((Gallery) found[0].findViewById(R.id.gallery1)).getAdapter() != null;
        });
        return found[0];
    }

    /**
     * The titles of a drawer list's entries.
     */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((NavigationModel) list.getItemAtPosition(i)).getMenuTitle());
        }
        return titles;
    }

    /**
     * Taps the drawer's entry of that title in its menu, or in its sub-menu when that shows.
     */
    public static void tapMenu(Activity main, String title) {
        View drawer = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer).getView();
        ListView list = (ListView) drawer.findViewById(R.id.subMenuListView);
        if (list.getVisibility() != View.VISIBLE) {
            list = (ListView) drawer.findViewById(R.id.menuListView);
        }
        int position = titles(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Lays the activity out on the screen and lists the texts it shows, one a line.
     */
    public static String shows(Activity activity) {
        View root = layOut(activity);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return texts.toString();
    }

    private static View layOut(Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return root;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's screen into a PNG file.
     */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = layOut(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
