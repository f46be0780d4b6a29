package com.longtailvideo.jwplayer.media.ads;

import java.util.Arrays;
import java.util.List;

/**
 * The ad of an ad break: its client and its ad tag URLs, tried in order.
 */
public class Ad {
    private final AdSource source;
    private final List<String> tag;

    public Ad(AdSource source, String... tag) {
        this.source = source;
        this.tag = Arrays.asList(tag);
    }

    public AdSource getSource() {
        return source;
    }

    public List<String> getTag() {
        return tag;
    }
}
