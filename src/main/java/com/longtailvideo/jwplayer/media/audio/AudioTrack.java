/*
 * Builds an audio track's description as a JSON object, one key at a time. Each setter writes its
 * key through put, which turns the checked JSONException into an IllegalArgumentException.
 * toString serializes whatever keys have been set so far.
 */
package com.longtailvideo.jwplayer.media.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An audio track of the content, as the web player lists it.
 */
public class AudioTrack {
    private final JSONObject json = new JSONObject();

    public void setDefaultTrack(boolean defaultTrack) {
        put("defaulttrack", defaultTrack);
    }

    public void setLanguage(String language) {
        put("language", language);
    }

    public void setGroupId(String groupId) {
        put("groupid", groupId);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setAutoSelect(boolean autoSelect) {
        put("autoselect", autoSelect);
    }

    /**
     * Setting a key a second time replaces its earlier value.
     */
    private void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The track as a JSON object.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
