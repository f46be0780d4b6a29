package com.longtailvideo.jwplayer.media.captions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A captions track of a playlist item: its file and its label.
 */
public class Caption {
    private final String file;
    private final String label;

    private Caption(String file, String label) {
        this.file = file;
        this.label = label;
    }

    /**
     * The track as a JSON object of the web player's playlist.
     */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("file", file).put("label", label).put("kind", "captions").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String file;
        private String label;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Caption build() {
            return new Caption(file, label);
        }
    }
}
