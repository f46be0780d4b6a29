package com.longtailvideo.jwplayer.exoplayer;

import com.google.android.exoplayer.MediaFormat;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * The video, audio and text tracks of the content: what the web player lists, and which one plays.
 */
public class MediaTrackManager {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    public ExoPlaybackSource player;
    public final PlayerCore playerCore;
    public final String providerId;
    public boolean tracksLoaded;
    /**
     * The track that plays, by type.
     */
    public int[] selectedTracks = new int[3];
    public LinkedList<QualityLevel> qualityLevels = new LinkedList<QualityLevel>();
    public LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
    public boolean textTrackApplied;
    public int textTrackType = TYPE_TEXT;

    public MediaTrackManager(ExoPlaybackSource player, PlayerCore playerCore, String providerId) {
        this.player = player;
        this.playerCore = playerCore;
        this.providerId = providerId;
    }

    public static MediaFormat[] getVideoFormats(ExoPlaybackSource player) {
        return player.getTrackFormats(TYPE_VIDEO);
    }

    public static MediaFormat[] getAudioFormats(ExoPlaybackSource player) {
        return player.getTrackFormats(TYPE_AUDIO);
    }

    public static MediaFormat[] getTextFormats(ExoPlaybackSource player) {
        return player.getTrackFormats(TYPE_TEXT);
    }

    /**
     * The items as a JSON array; each item renders itself as a JSON object.
     */
    public static String toJson(List<?> items) {
        return items.toString();
    }

    /**
     * Plays the track at index; for video the index is that of the web player's quality list.
     */
    public void selectTrack(int type, int index) {
        int track = type == TYPE_VIDEO && index < qualityLevels.size() ? qualityLevels.get(index).getTrackIndex() : index;
        selectedTracks[type] = track;
        player.setSelectedTrack(type, track);
        if (type == textTrackType) {
            textTrackApplied = true;
        }
    }

    /**
     * Lists the text tracks to the web player, by language.
     */
    public void setTextFormats(MediaFormat[] formats) {
        StringBuilder tracks = new StringBuilder("[");
        for (MediaFormat format : formats) {
            tracks.append(tracks.length() > 1 ? "," : "").append("{\"label\":").append(JSONObject.quote(format.language)).append('}');
        }
        playerCore.evaluateJavascript("triggerEvent('subtitlesTracks', '" + providerId + "', " + tracks + "]);");
    }
}
