/*
 * Plays the first URL from the "AudiosUrls" intent extra in a VideoView with a MediaController and
 * shows a progress dialog until playback is prepared. A null or empty list shows an alert instead,
 * and its OK button finishes the activity. onCreate records analytics, reads the extra and calls
 * playAudio. playAudio's prepared and error listeners, onPause and onDestroy all share the
 * audioDialog field to close the dialog. The close image finishes the activity.
 */
package com.Calrolin.KRGV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;

public class AudioViewActivity extends Activity {
    ProgressDialog audioDialog;
    VideoView videoview;
    MediaController mediaController;
    ArrayList<String> audioUrls;
    ImageView close_but;
    RelativeLayout audioLayout;
    Uri uri;
    /**
     * Index into audioUrls. It is read once in onCreate and reset by the close button.
     */
    int audioIndex =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_view);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // Must run before the static tracker helpers below, since they send through the tracker
        // this creates.
        application.getDefaultTracker();
        AnalyticsApplication.action_tracker("Newsroom Audio Activity","","Audio");
        AnalyticsApplication.screen_tracker("Newsroom Audio Activity");

        audioLayout=(RelativeLayout)findViewById(R.id.audioContainer);
        close_but=(ImageView)findViewById(R.id.audioViewCloseImageview);
        videoview=(VideoView)findViewById(R.id.nh1AdvertisePlayAudioview);

        audioUrls=getIntent().getStringArrayListExtra("AudiosUrls");

        if(audioUrls!=null && audioUrls.size()>0)
        {
            // audioIndex is 0 here, so only the first URL is played.
            playAudio(audioUrls.get(audioIndex));

        }
        else
            if(!isFinishing()) {

                AlertDialog.Builder builder=new AlertDialog.Builder(AudioViewActivity.this);
                builder.setMessage("Problem occured while loading audios Plz try again later!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AudioViewActivity.this.finish();
                            }
                        });
                AlertDialog alert=builder.create();
                alert.show();
            }



        close_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioIndex=0;
                AudioViewActivity.this.finish();
            }
        });



    }

    /**
     * Shows a non-cancelable progress dialog over the VideoView. onPrepared, an error, onPause or
     * onDestroy close it.
     */
    private void playAudio(String url) {

        uri= Uri.parse(url);

        mediaController=new MediaController(this);
        mediaController.show();
        mediaController.setFocusable(true);
        mediaController.bringToFront();
        mediaController.setActivated(true);
        mediaController.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Anchors the controls to the VideoView so they show over it.
        mediaController.setAnchorView(videoview);

        videoview.setMediaController(mediaController);

        videoview.setVideoURI(uri);
        videoview.requestFocus();
        // ProgressDialog.show creates the dialog and displays it at once. It is kept in a field so
        // the listeners and lifecycle methods can dismiss it.
        audioDialog = ProgressDialog.show(this, "Loading Audio", "Please wait...");
        audioDialog.setCancelable(false);

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Checks isShowing and null because onPause may already have dismissed the dialog
                // and cleared the field.
                if (audioDialog != null && audioDialog.isShowing()) {
                    audioDialog.dismiss();
                }
                // Playback starts only once the player reports it is prepared.
                videoview.start();
            }
        });
        // Returning false lets the VideoView still report the error to the user.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (audioDialog != null && audioDialog.isShowing()) {
                    audioDialog.dismiss();
                }
                return false;
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        if(audioDialog!=null && audioDialog.isShowing())
        {
            audioDialog.dismiss();
            // Cleared so a later prepared or error callback skips the dialog.
            audioDialog=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity being destroyed while the dialog is still up. The field is not
        // cleared here.
        if(audioDialog!=null && audioDialog.isShowing())
        {
            audioDialog.dismiss();
        }
    }
}
