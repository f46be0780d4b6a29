package com.Calrolin.KRGV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;

/**
 * The start (see README): launches the app as the manifest does, against the feed server, and
 * follows it from the splash screen until the main screen shows the first section, printing what
 * each screen shows and saving a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServerProcess.start();
        Activity splash = AppDriver.launch(null);
        show(splash, "1-splash");

        Activity main = AppDriver.next(splash);
        View section = AppDriver.waitForScreen(main, Fragment.class).getView();
        TestSupport.waitFor(() -> ((ListView) section.findViewById(R.id.nh1ItemsListview)).getAdapter() != null);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        File png = new File("target/screens/" + name + ".png");
        AppDriver.savePng(activity, png);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")\n" + AppDriver.shows(activity));
    }
}
