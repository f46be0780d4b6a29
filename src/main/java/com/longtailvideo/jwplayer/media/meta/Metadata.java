/*
 * Collects facts about the playing media into a JSON object through a builder, then freezes them
 * as a string. Each builder setter writes one key. build serializes the object together with a
 * dropped-frame count kept as a separate field. The copying Builder constructor parses that string
 * back, so a later builder can extend an earlier snapshot. The count lives both as a JSON key and
 * as a field, so getDroppedFrames needs no parsing.
 */
package com.longtailvideo.jwplayer.media.meta;

import com.google.android.exoplayer.metadata.id3.Id3Frame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What is known of the media that plays: its video and audio formats, the frames dropped so far and
 * its ID3 frames.
 */
public class Metadata {
    /**
     * Kept as serialized text, so a built Metadata does not change when its builder goes on being
     * used.
     */
    private final String json;
    private final int droppedFrames;

    private Metadata(String json, int droppedFrames) {
        this.json = json;
        this.droppedFrames = droppedFrames;
    }

    /**
     * The frames dropped so far, or -1 when none were counted.
     */
    public int getDroppedFrames() {
        return droppedFrames;
    }

    /**
     * The metadata as a JSON object, e.g. {"videoBitrate":800000,"width":1280,"droppedFrames":3}.
     */
    @Override
    public String toString() {
        return json;
    }

    public static class Builder {
        private final JSONObject json;
        /**
         * Stays -1 until droppedFrames is called, and that value reaches getDroppedFrames
         * unchanged; until then no droppedFrames key is written.
         */
        private int droppedFrames = -1;

        public Builder() {
            json = new JSONObject();
        }

        public Builder(Metadata metadata) {
            try {
                // Parsing the stored text gives this builder an object of its own, so its setters
                // leave the source Metadata untouched.
                json = new JSONObject(metadata.json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            droppedFrames = metadata.droppedFrames;
        }

        public Builder videoBitrate(int bitrate) {
            return put("videoBitrate", bitrate);
        }

        public Builder frameRate(float frameRate) {
            return put("frameRate", frameRate);
        }

        public Builder height(int height) {
            return put("height", height);
        }

        public Builder width(int width) {
            return put("width", width);
        }

        public Builder videoId(String id) {
            return put("videoId", id);
        }

        public Builder videoMimeType(String mimeType) {
            return put("videoMimeType", mimeType);
        }

        public Builder audioChannels(int channels) {
            return put("audioChannels", channels);
        }

        public Builder audioSamplingRate(int samplingRate) {
            return put("audioSamplingRate", samplingRate);
        }

        public Builder audioBitrate(int bitrate) {
            return put("audioBitrate", bitrate);
        }

        public Builder language(String language) {
            return put("language", language);
        }

        public Builder audioMimeType(String mimeType) {
            return put("audioMimeType", mimeType);
        }

        public Builder droppedFrames(int droppedFrames) {
            // Sets both the field and the key, so the JSON and getDroppedFrames agree.
            this.droppedFrames = droppedFrames;
            return put("droppedFrames", droppedFrames);
        }

        public Builder id3Metadata(List<Id3Frame> frames) {
            // Each frame becomes an object with its id and value, in list order; an empty list
            // writes an empty array, as "id3":[].
            JSONArray id3 = new JSONArray();
            for (Id3Frame frame : frames) {
                id3.put(frame(frame));
            }
            return put("id3", id3);
        }

        private static JSONObject frame(Id3Frame frame) {
            try {
                return new JSONObject().put("id", frame.id).put("value", frame.value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public Metadata build() {
            return new Metadata(json.toString(), droppedFrames);
        }

        /**
         * Returns the builder so setters chain. A JSONException, such as one for a NaN or infinite
         * frame rate, becomes an IllegalArgumentException.
         */
        private Builder put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
