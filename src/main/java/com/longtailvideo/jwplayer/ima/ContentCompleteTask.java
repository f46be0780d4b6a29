package com.longtailvideo.jwplayer.ima;

/**
 * Tells IMA that the content has played to its end, so that it can play post-rolls.
 */
public final class ContentCompleteTask implements Runnable {
    private final ImaController controller;

    public ContentCompleteTask(ImaController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.adsLoader.contentComplete();
    }
}
