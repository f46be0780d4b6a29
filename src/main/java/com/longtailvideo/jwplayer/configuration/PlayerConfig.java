package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

/**
 * The player's setup: its playlist, and the advertising of the whole playlist, which this player
 * is not given (each item carries its own ad schedule).
 */
public class PlayerConfig {
    private List<PlaylistItem> playlist;
    private AdvertisingBase advertising;

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    public AdvertisingBase getAdvertising() {
        return advertising;
    }
}
