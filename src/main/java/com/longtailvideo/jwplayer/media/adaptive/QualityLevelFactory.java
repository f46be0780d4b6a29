package com.longtailvideo.jwplayer.media.adaptive;

/**
 * Makes the quality levels of the content's video tracks.
 */
public final class QualityLevelFactory {

    public static QualityLevel constructAutoQualityLevel() {
        return new QualityLevel(true, 0, 0, 0, "Auto");
    }

    /**
     * Labelled by height, e.g. "720p", or by bitrate, e.g. "800 kbps", when the height is not known.
     */
    public static QualityLevel constructSimpleQualityLevel(int width, int height, int bitrate) {
        String label = height > 0 ? height + "p" : bitrate / 1000 + " kbps";
        return constructSimpleQualityLevelLabel(width, height, bitrate, label);
    }

    public static QualityLevel constructSimpleQualityLevelLabel(int width, int height, int bitrate, String label) {
        return new QualityLevel(false, width, height, bitrate, label);
    }
}
