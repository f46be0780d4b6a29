/*
 * Plays a list of video URLs taken from the launching Intent in a JW Player view, and can add an
 * English caption track. onCreate reads the extras and the screen size, then loadPlayList builds
 * the playlist, starts playback and registers this activity as the player's listener. If playback
 * fails, onError can rebuild the same playlist once. The player is driven through the activity
 * lifecycle, and the back key leaves fullscreen before it can close the screen.
 */
package com.Calrolin.KRGV.jwplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Calrolin.KRGV.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Most listener methods are empty. Only onError, onComplete and onKeyDown change behaviour.
 */
public class VideoActivity extends AppCompatActivity implements  VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnSetupErrorListener, VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnCaptionsListListener {
    PlayerConfig masterConfig;
    ArrayList<String> arrayListUrls;
    JWPlayerView miniPlayer;
    /**
     * Incremented once per onComplete callback.
     */
    int totalVideosCount = 0;
    /**
     * Passed to CustomFullscreen. It is filled crosswise from the display metrics in onCreate.
     */
    int fullscreenHeight;
    int fullscreenWidth;
    ImageView nh1HomeVideoCloseImageview;
    private PlayerState mPlayerState;
    /**
     * Caption file URL from the Intent. It is attached only to the second playlist item, and only
     * when exactly two or three URLs arrive.
     */
    String VideosUrlVTT = "";
    /**
     * Set at the start of every loadPlayList call. onError compares it to ONLY_VIDEO to decide
     * whether one more reload is allowed.
     */
    String videoTypeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Null when the extra is absent. loadPlayList treats that like an empty list and shows the
        // error dialog.
        arrayListUrls = getIntent().getStringArrayListExtra("VideosUrls");
        VideosUrlVTT = getIntent().getStringExtra("VideosUrlVTT");
        nh1HomeVideoCloseImageview = (ImageView) findViewById(R.id.nh1HomeVideoCloseImageview);
        miniPlayer = (JWPlayerView) findViewById(R.id.mini_jwplayer);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Display width becomes the fullscreen height. For example, a 1080×1920 portrait screen
        // gives fullscreenHeight 1080 and fullscreenWidth 1920.
        fullscreenHeight = displayMetrics.widthPixels;
        fullscreenWidth = displayMetrics.heightPixels;

        // The first load uses status VIDEOS_ADDS, which lets onError retry once as ONLY_VIDEO.
        loadPlayList(new ArrayList<PlaylistItem>(), "VIDEOS_ADDS");
    }

    /**
     * Appends one item per URL to the given list, loads it and starts playback. It then wires the
     * listeners, the fullscreen handler and the close button. With no URLs it shows a blocking
     * dialog instead.
     */
    private void loadPlayList(List<PlaylistItem> playlistItems, String videoTypeStatus) {
        this.videoTypeStatus = videoTypeStatus;
        if (arrayListUrls != null && arrayListUrls.size() > 0) {

            for (int i = 0; i < arrayListUrls.size(); i++) {
                PlaylistItem playlistItem = new PlaylistItem();
                // The list size picks the layout. With two or three URLs the second item carries
                // the caption track, so three URLs give url0, url1 with captions, then url2. With
                // one, or four or more, every URL becomes a plain item without captions.
                switch (arrayListUrls.size()) {
                    case 2:
                        if (i == 0) {
                            playlistItem.setFile(arrayListUrls.get(0));

                        } else if (i == 1) {
                            playlistItem.setFile(arrayListUrls.get(1));
                            List<Caption> captions = new ArrayList<Caption>();
                            captions.add(new Caption.Builder()
                                    .file(VideosUrlVTT)
                                    .label("English")
                                    .build());
                            playlistItem.setCaptions(captions);
                        }
                        playlistItems.add(playlistItem);
                        break;
                    case 3:
                        if (i == 0) {
                            playlistItem.setFile(arrayListUrls.get(0));

                        } else if (i == 1) {
                            playlistItem.setFile(arrayListUrls.get(1));
                            List<Caption> captions = new ArrayList<Caption>();
                            captions.add(new Caption.Builder()
                                    .file(VideosUrlVTT)
                                    .label("English")
                                    .build());
                            playlistItem.setCaptions(captions);
                        } else {
                            playlistItem.setFile(arrayListUrls.get(2));

                        }
                        playlistItems.add(playlistItem);
                        break;
                    default:
                        playlistItems.add(new PlaylistItem(arrayListUrls.get(i)));
                        break;
                }
            }
            miniPlayer.load(playlistItems);
            // The skin is a CSS file loaded from the app's bundled assets folder.
            miniPlayer.setSkin("file:///android_asset/fiver_no_playlist.css");
            miniPlayer.play();
            miniPlayer.addOnFullscreenListener(this);
            miniPlayer.addOnCompleteListener(this);
            miniPlayer.addOnPlayListener(this);
            miniPlayer.addOnPlaylistItemListener(this);
            miniPlayer.addOnSetupErrorListener(this);
            miniPlayer.addOnErrorListener(this);
            miniPlayer.addOnCaptionsListListener(this);
            // The arguments go in width-then-height order, so the handler's fixed height is the
            // display width.
            miniPlayer.setFullscreenHandler(new CustomFullscreen(fullscreenWidth, fullscreenHeight));
            // The close image behaves like the back key.
            nh1HomeVideoCloseImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                // Not cancelable: OK is the only way out, and it finishes the activity.
                builder.setMessage("Problem occured while loading videos Plz try again later!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The player pauses before the activity's own pause handling. onResume resumes it only after
     * super.
     */
    @Override
    protected void onPause() {
        if (miniPlayer != null) {
            miniPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (miniPlayer != null) {
            miniPlayer.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The player is told to destroy itself before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (miniPlayer != null) {
            miniPlayer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSetupError(String s) {

    }

    @Override
    public void onPlaylistItem(int i, PlaylistItem playlistItem) {

    }

    @Override
    public void onFullscreen(boolean b) {

    }

    @Override
    public void onError(String s) {
        // After a short toast, the same URLs are built into a new playlist and played again,
        // once: an error of that reload ends with its toast.
        Toast.makeText(getApplicationContext(), s + "\nUnable to play Ads", Toast.LENGTH_SHORT).show();
        // videoTypeStatus is set at the top of loadPlayList, before this listener is registered,
        // so it is not null here.
        if (!videoTypeStatus.equals("ONLY_VIDEO")) {
            loadPlayList(new ArrayList<PlaylistItem>(), "ONLY_VIDEO");
        }
    }

    @Override
    public void onPlay(PlayerState playerState) {

    }

    @Override
    public void onCaptionsList(List<Caption> list) {
    }

    @Override
    public void onComplete() {
        Log.d("player completed-->", "Video play completed");
        // Counts this completion and records the IDLE player state.
        totalVideosCount++;
        if (miniPlayer != null) {
            mPlayerState = PlayerState.IDLE;
        }
    }

    @Override
    public void onPlaylist(List<PlaylistItem> playlistItems) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back only exits fullscreen and returns false without calling super, so
        // the activity stays open. Outside fullscreen the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && miniPlayer.getFullscreen()) {
            miniPlayer.setFullscreen(false, false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
