/*
 * Settings screen with a push-notification switch, a support email link, privacy and terms links,
 * and a reset option. The switch state is kept in the "ToggleNotification" preferences under
 * "NotificationChecked" with inverted meaning: true means notifications are off, and a missing
 * value counts as on. onCreateView loads the stored value into the toggle before attaching its
 * listener, and each later toggle change writes the inverse back. onClick dispatches the four text
 * links by view id; reset asks for confirmation and then turns the switch back on.
 */
package com.Calrolin.KRGV.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Calrolin.KRGV.AnalyticsApplication;
import com.Calrolin.KRGV.R;

import java.util.Locale;

public class Nh1SettingsFragment extends Fragment implements View.OnClickListener {

    TextView nh1SettingsTextview;
    TextView nh1PushNotificationTextview;
    TextView nh1ContactTextview;
    TextView nh1PrivacyTextview;
    TextView nh1TermsTextview;
    TextView nh1ResetTextview;
    ToggleButton nh1PushNotifyToggle;
    ImageView nh1ContactImageview;
    ImageView nh1PrivacyImageview;
    ImageView nh1TermsImageview;
    ImageView nh1ResetImageview;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Stored flag as read at creation; true means the user turned notifications off.
     */
    boolean getNotificationChecked;
    /**
     * Device and app summary, built once in onCreateView and used as the body of the support
     * email.
     */
    String applicationDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.nh1_settings_layout, null);

        AnalyticsApplication application = (AnalyticsApplication) getActivity()
                .getApplication();
        application.getDefaultTracker();
        AnalyticsApplication.action_tracker("Newsroom Settings Fragment", "", "Settings");
        AnalyticsApplication.screen_tracker("Newsroom Settings Fragment");

        initializeUI(rootview);
        nh1ContactTextview.setOnClickListener(this);
        nh1PrivacyTextview.setOnClickListener(this);
        nh1TermsTextview.setOnClickListener(this);
        nh1ResetTextview.setOnClickListener(this);
        preferences = getActivity().getSharedPreferences("ToggleNotification", Context.MODE_PRIVATE);
        editor = preferences.edit();
        getNotificationChecked = preferences.getBoolean("NotificationChecked", false);

        // Inverted mapping: a stored false, or no stored value, shows the toggle on; a stored true
        // shows it off.
        if (getNotificationChecked == false) {
            nh1PushNotifyToggle.setChecked(true);
        } else {
            nh1PushNotifyToggle.setChecked(false);
        }
        PackageManager pm = getActivity().getPackageManager();
        final String applicationName = (String) getActivity().getApplicationInfo().loadLabel(pm);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        // In the resulting text, "Model:" is followed by manufacturer and model with no space
        // between them; OS release, display language and display country each follow on their own
        // line.
        applicationDetails = "Application Name:" + applicationName
                + "\nModel:" + manufacturer + model + "\nSystem Version: "
                + osVersion + "\nLanguage:"
                + Locale.getDefault().getDisplayLanguage() + "\nCountry:"
                + Locale.getDefault().getDisplayCountry();

        // Attached after the initial setChecked above, so loading the saved state does not write
        // it back to preferences.
        nh1PushNotifyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously; checked stores false (notifications on), unchecked
                // stores true.
                if (isChecked) {

                    editor.putBoolean("NotificationChecked", false);
                    editor.commit();

                } else {

                    editor.putBoolean("NotificationChecked", true);
                    editor.commit();

                }
            }
        });

        return rootview;

    }

    /**
     * Looks up every view by id; the image views are bound but get no click listener, so only the
     * text views respond to taps.
     */
    public void initializeUI(View rootview) {

        nh1SettingsTextview = (TextView) rootview
                .findViewById(R.id.nh1SettingsTextview);
        nh1PushNotificationTextview = (TextView) rootview
                .findViewById(R.id.nh1PushNotificationTextview);
        nh1ContactTextview = (TextView) rootview
                .findViewById(R.id.nh1ContactTextview);
        nh1PrivacyTextview = (TextView) rootview
                .findViewById(R.id.nh1PrivacyTextview);
        nh1TermsTextview = (TextView) rootview
                .findViewById(R.id.nh1TermsTextview);
        nh1ResetTextview = (TextView) rootview
                .findViewById(R.id.nh1ResetTextview);

        nh1PushNotifyToggle = (ToggleButton) rootview.findViewById(R.id.nh1PushNotifyToggle);

        nh1ContactImageview = (ImageView) rootview
                .findViewById(R.id.nh1ContactImageview);
        nh1PrivacyImageview = (ImageView) rootview
                .findViewById(R.id.nh1PrivacyImageview);
        nh1TermsImageview = (ImageView) rootview
                .findViewById(R.id.nh1TermsImageview);
        nh1ResetImageview = (ImageView) rootview
                .findViewById(R.id.nh1ResetImageview);

    }

    @Override
    public void onClick(View view) {

        // Only the four text views registered in onCreateView reach this switch; any other id
        // matches no case and does nothing.
        switch (view.getId()) {
            case R.id.nh1ContactTextview:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String[] recipients = new String[]{"support@vendor.example"};
                sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Channel Support Request");
                sendIntent.putExtra(Intent.EXTRA_TEXT, applicationDetails);
                // The message/rfc822 type limits the chooser to apps that handle email, and the
                // device summary becomes the message body.
                sendIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sendIntent,
                        "Choose an Email client :"));

                break;
            case R.id.nh1PrivacyTextview:
                // Opens the privacy page in whichever app handles web links.
                Intent privacy_intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.station.example/pages/privacy"));
                startActivity(privacy_intent);

                break;

            case R.id.nh1TermsTextview:
                Intent term_intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.station.example/pages/terms-of-use"));
                startActivity(term_intent);

                break;

            case R.id.nh1ResetTextview:
                // Reset goes through a confirmation dialog that the back button can dismiss, since
                // it is cancelable.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure would like to reset all settings, cache and saved items?");
                builder.setCancelable(true);
                // The positive button is labelled "No" and only cancels; the "Yes" action sits on
                // the negative button below.
                builder.setPositiveButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        // "Yes" restores the default: notifications on, stored as the inverted
                        // flag false. When the state changes, setChecked also fires the listener
                        // above, which writes the same value.
                        nh1PushNotifyToggle.setChecked(true);
                        editor.putBoolean("NotificationChecked", false);
                        editor.commit();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;

        }

    }

}
