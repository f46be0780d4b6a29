package com.longtailvideo.jwplayer.media.ads;

/**
 * An ad break of a playlist item: when it plays ("pre", "post", a time such as "00:01:30" or "90",
 * or a percentage such as "50%") and its ad.
 */
public class AdBreak {
    private final String offset;
    private final Ad ad;

    public AdBreak(String offset, Ad ad) {
        this.offset = offset;
        this.ad = ad;
    }

    public String getOffset() {
        return offset;
    }

    public Ad getAd() {
        return ad;
    }
}
