package com.longtailvideo.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.exoplayer.ExoPlaybackSource;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The player as IMA sees it: the ad player, the content's progress, and the content's place while
 * an ad break plays.
 */
public final class AdPlayerBridge {
    private final ImaController controller;
    final ExoPlayerController exoController;
    final PlayerCore playerCore;
    final PlayerModel playerModel;
    final VideoAdPlayer adPlayer;
    final ContentProgressProvider contentProgressProvider;
    /**
     * The ad that plays, while one does.
     */
    ExoPlaybackSource adPlayback;
    public boolean playing;
    boolean adStarted;
    /**
     * Whether the content's place is taken when the break begins; a break right after another at
     * the same offset keeps the place taken before.
     */
    boolean positionKnown;
    String savedMedia;
    long savedPosition;
    boolean resumeContent;

    AdPlayerBridge(final ImaController controller, ExoPlayerController exoController, PlayerCore playerCore,
                   PlayerModel playerModel) {
        this.controller = controller;
        this.exoController = exoController;
        this.playerCore = playerCore;
        this.playerModel = playerModel;
        adPlayer = new VideoAdPlayer() {
            @Override
            public void resumeAd() {
                if (adPlayback != null) {
                    adPlayback.setPlayWhenReady(true);
                }
                playing = true;
            }
        };
        contentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                ExoProvider content = controller.contentProvider;
                if (adStarted || content.player == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(content.getPosition(), content.getDuration());
            }
        };
    }

    public void play() {
        adPlayer.resumeAd();
    }

    void sendAdEvent(String event, Ad ad) {
        try {
            playerCore.executeJs("playerInstance.trigger(" + event + ", " + createAdJson() + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad event's JSON: the client and the tag of the break.
     */
    JSONObject createAdJson() throws JSONException {
        return new JSONObject().put("client", "googima").put("tag", controller.adTagUrl);
    }

    /**
     * Once a break has begun, lets the content play again, from where it was when the break began
     * if that is known.
     */
    void resetPlayback() {
        playing = false;
        if (controller.adScheduler.adPlaying) {
            if (resumeContent && exoController.playbackSource != null) {
                exoController.playbackSource.seekTo(savedPosition);
            }
            exoController.setHolding(false);
        }
    }

    void reset() {
        adPlayback = null;
        playing = false;
        adStarted = false;
        positionKnown = false;
        savedMedia = null;
        savedPosition = 0;
        resumeContent = false;
    }

    /**
     * Shows the breaks on the web player's time line, in seconds.
     */
    void setCuePoints(List<Float> cuePoints) {
        playerCore.executeJs("playerInstance.trigger('adCuePoints', " + new JSONArray(cuePoints) + ");");
    }
}
