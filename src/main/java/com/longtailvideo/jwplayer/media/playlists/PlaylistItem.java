package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.captions.Caption;

import java.util.List;

/**
 * An item of the player's playlist: its media file, its captions and its ad breaks.
 */
public class PlaylistItem {
    private String file;
    private List<Caption> captions;
    private List<AdBreak> adSchedule;

    public PlaylistItem() {
    }

    public PlaylistItem(String file) {
        this.file = file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setCaptions(List<Caption> captions) {
        this.captions = captions;
    }

    public List<AdBreak> getAdSchedule() {
        return adSchedule;
    }

    public void setAdSchedule(List<AdBreak> adSchedule) {
        this.adSchedule = adSchedule;
    }

    /**
     * The item as a JSON object of the web player's playlist, e.g.
     * {"file":"https://cdn.example/v.mp4","tracks":[{"file":"https://cdn.example/v.vtt","label":"English","kind":"captions"}]}.
     */
    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{\"file\":").append(org.json.JSONObject.quote(file));
        if (captions != null) {
            json.append(",\"tracks\":").append(captions);
        }
        return json.append('}').toString();
    }
}
