package com.longtailvideo.jwplayer.ima;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

/**
 * An ad break in the scheduler's queue, with its offset resolved: -1 for a pre-roll, -2 for a
 * post-roll, else milliseconds into the content.
 */
public class ScheduledAdBreak {
    public final AdBreak adBreak;
    public float offset;

    public ScheduledAdBreak(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    /**
     * Resolves the break's offset: "pre", "post", a time ("00:01:30", "01:30.5" or "90"), or a
     * percentage of the content's duration ("50%"); an offset that is none of these is a pre-roll.
     */
    public void resolveOffset(long durationMs) {
        String text = adBreak.getOffset() == null ? "pre" : adBreak.getOffset().trim();
        if (text.equalsIgnoreCase("post")) {
            offset = -2.0F;
        } else if (text.endsWith("%")) {
            offset = durationMs * Float.parseFloat(text.substring(0, text.length() - 1)) / 100f;
        } else if (text.matches("(\\d+:){0,2}\\d+(\\.\\d+)?")) {
            float seconds = 0;
            for (String part : text.split(":")) {
                seconds = seconds * 60 + Float.parseFloat(part);
            }
            offset = seconds * 1000f;
        } else {
            offset = -1.0F;
        }
    }
}
