package com.longtailvideo.jwplayer.media.ads;

import java.util.List;

/**
 * Advertising given as a schedule of ad breaks.
 */
public class Advertising extends AdvertisingBase {
    private final List<AdBreak> schedule;

    public Advertising(AdSource client, List<AdBreak> schedule) {
        super(client);
        this.schedule = schedule;
    }

    public List<AdBreak> getSchedule() {
        return schedule;
    }
}
