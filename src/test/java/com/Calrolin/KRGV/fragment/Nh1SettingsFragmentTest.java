/*
 * Walks the settings screen in one test. It covers the push toggle, its stored flag and that
 * flag's effect on the next MainActivity start. It also follows the contact, privacy and terms
 * links and runs the reset dialog twice. unregisteredFromPushes scans every broadcast the
 * application has sent for one carrying the UNREGISTER_ERROR_EVENT extra. The test treats that
 * broadcast as the sign that a start unregistered from pushes.
 */
package com.Calrolin.KRGV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.Calrolin.KRGV.AppDriver;
import com.Calrolin.KRGV.FeedServerTest;
import com.Calrolin.KRGV.MainActivity;
import com.Calrolin.KRGV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Nh1SettingsFragmentTest extends FeedServerTest {

    /**
     * Returns true at the first recorded broadcast with the extra, false when none has it; the
     * recorded broadcasts accumulate over the test, so once true it stays true.
     */
    private static boolean unregisteredFromPushes() {
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (broadcast.hasExtra("UNREGISTER_ERROR_EVENT")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theToggleStoresItsFlagForTheNextStartAndTheLinksAndResetWork() throws Exception {
        Activity main = AppDriver.next(AppDriver.launch(null));
        AppDriver.waitForScreen(main, Nh1ItemsFragment.class);
        main.findViewById(R.id.nh1MenuNewsSettingImageview).performClick();
        View settings = AppDriver.waitForScreen(main, Nh1SettingsFragment.class).getView();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.nh1PushNotifyToggle);
        // Checked by default, and launching has sent no unregister broadcast.
        assertTrue(toggle.isChecked());
        assertFalse(unregisteredFromPushes());

        // The click flips the toggle and stores true under NotificationChecked. The unregister
        // broadcast is only expected after a fresh MainActivity start reads that flag.
        toggle.performClick();
        assertTrue(main.getSharedPreferences("ToggleNotification", Context.MODE_PRIVATE).getBoolean("NotificationChecked", false));
        AppDriver.start(new Intent(main, MainActivity.class));
        assertTrue(unregisteredFromPushes());

        settings.findViewById(R.id.nh1ContactTextview).performClick();
        // Contact starts a chooser, and the email intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // The body starts with the application name followed by the device model line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Application Name:KRGV\nModel:"));
        settings.findViewById(R.id.nh1PrivacyTextview).performClick();
        assertEquals(Uri.parse("https://www.station.example/pages/privacy"), shadowOf(main).getNextStartedActivity().getData());
        settings.findViewById(R.id.nh1TermsTextview).performClick();
        assertEquals(Uri.parse("https://www.station.example/pages/terms-of-use"), shadowOf(main).getNextStartedActivity().getData());

        // In this dialog the negative button performs the reset: afterwards the toggle is checked
        // again and the stored flag reads false.
        settings.findViewById(R.id.nh1ResetTextview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertFalse(main.getSharedPreferences("ToggleNotification", Context.MODE_PRIVATE).getBoolean("NotificationChecked", true));

        // A second reset from the already reset state leaves the toggle and the flag unchanged.
        settings.findViewById(R.id.nh1ResetTextview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertFalse(main.getSharedPreferences("ToggleNotification", Context.MODE_PRIVATE).getBoolean("NotificationChecked", true));
    }
}
