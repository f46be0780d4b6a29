package com.longtailvideo.jwplayer.media.adaptive;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A quality the viewer can choose, as the web player lists it. The automatic choice orders above
 * every fixed one; fixed ones order by bitrate, then by height.
 */
public class QualityLevel implements Comparable<QualityLevel> {
    final boolean auto;
    final int width;
    final int height;
    final int bitrate;
    final String label;
    private int trackIndex;

    QualityLevel(boolean auto, int width, int height, int bitrate, String label) {
        this.auto = auto;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.label = label;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    @Override
    public int compareTo(QualityLevel other) {
        if (auto != other.auto) {
            return auto ? 1 : -1;
        }
        if (bitrate != other.bitrate) {
            return bitrate < other.bitrate ? -1 : 1;
        }
        return height < other.height ? -1 : (height == other.height ? 0 : 1);
    }

    /**
     * The level as a JSON object, e.g. {"label":"720p","width":1280,"height":720,"bitrate":2000000}.
     */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("label", label).put("width", width).put("height", height)
                    .put("bitrate", bitrate).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
