/*
 * Keeps the ordered queue of ad breaks for the current playlist item and decides when each break
 * is requested and played. onPlaylistItem builds the queue from the item's schedule or the global
 * one, holding percentage offsets in percentAds until rebuildQueue can resolve them against the
 * content duration and merge them in. requestNextAd asks ImaController to load the break at the
 * head of the queue, or the single VMAP tag. ProgressPollThread then watches content progress and
 * calls playCurrentAd when the head's offset is reached. ImaController reads and writes this
 * object's public fields directly, and the ad listeners clear adPlaying and requestPending so the
 * next break can go.
 */
package com.longtailvideo.jwplayer.ima;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

// Offsets: -1 marks a pre-roll, -2 a post-roll, other values are milliseconds.
public final class AdScheduler implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdErrorListener, VideoPlayerEvents.OnPlaylistItemListener {
    /**
     * Polls content progress while breaks remain; onPlaylistItem and ImaController.resetScheduler
     * interrupt it and drop the reference.
     */
    public ProgressPollThread pollThread;
    public List<PlaylistItem> playlist;
    public ContentProgressProvider progressProvider;
    ExoProvider contentProvider;
    /**
     * Break that playCurrentAd last removed from the queue; ImaController compares its offset with
     * the new head to tell back-to-back breaks and post-rolls apart.
     */
    ScheduledAdBreak currentAdBreak;
    public int playlistIndex = -1;
    /**
     * Kept in queue order with pre-rolls first and post-rolls last. The head is only peeked when
     * requested, and is removed when it starts playing or fails. rebuildQueue and onPlaylistItem
     * assign a new queue rather than refilling this one.
     */
    public ConcurrentLinkedQueue<ScheduledAdBreak> adQueue = new ConcurrentLinkedQueue<>();
    public AdvertisingBase advertising;
    public boolean useVmap = false;
    /**
     * True from a load request until the ad completes or fails; rebuildQueue skips its own request
     * while it is set.
     */
    public boolean requestPending = false;
    public boolean hasAdsForItem = false;
    /**
     * Volatile because the poll thread reads it while playCurrentAd and the ad callbacks write it.
     */
    public volatile boolean adPlaying = false;
    public boolean queued = false;
    /**
     * Whether a pre-roll at the head of the queue plays before the content starts.
     */
    public boolean prerollEnabled = true;
    /**
     * Set by onAdError; playCurrentAd does nothing while it is true, and requestNextAd clears it.
     */
    private boolean errorOccurred = false;
    public ImaController controller;
    public AdPlayerBridge bridge;
    /**
     * Breaks whose offset is a percentage, waiting for rebuildQueue to turn them into
     * milliseconds.
     */
    public ArrayList<ScheduledAdBreak> percentAds = new ArrayList<>();
    public boolean waitingForContent = false;

    public AdScheduler(ImaController adsController, AdPlayerBridge bridge, ExoProvider contentProvider, JsBridge jsBridge) {
        controller = adsController;
        this.bridge = bridge;

        this.contentProvider = contentProvider;
        progressProvider = bridge.contentProgressProvider;

        jsBridge.addPlaylistItemListener(this);
        jsBridge.addAdCompleteListener(this);
        jsBridge.addAdErrorListener(this);
    }

    /**
     * Loads ads for the next break without removing it from the queue. resetAds runs first so the
     * previous cycle's manager, latch and load signal are dropped before the new request. With
     * VAST only the first tag of the head break is requested; with VMAP one tag covers the whole
     * schedule, and a plain Advertising object throws AdvertisingException. An empty VAST queue or
     * a null VMAP config leaves requestPending unchanged.
     */
    final void requestNextAd() {
        errorOccurred = false;
        controller.resetAds();
        if (!useVmap) {
            ScheduledAdBreak nextAd = adQueue.peek();
            if (nextAd != null) {
                controller.requestAds(nextAd.adBreak.getAd().getTag().get(0));
                requestPending = true;
            }
        } else {
            if (advertising instanceof Advertising) {
                throw new AdvertisingException("You are not supposed to mix VAST & VMAP advertisements!");
            }
            if (advertising != null && advertising instanceof VMAPAdvertising) {
                controller.requestAds(((VMAPAdvertising) advertising).getTag());
                requestPending = true;
            }
        }
    }

    /**
     * Sends cue points in seconds for the player's timeline: a pre-roll maps to 0, a post-roll to
     * the content duration, and others to offset/1000, so a break at 90000 ms becomes 90.0.
     */
    public final void pushCuePoints() {
        List<Float> cuePoints = new ArrayList<>();
        for (ScheduledAdBreak advertisingItem : adQueue) {
            if (advertisingItem.offset == -1.0F) {
                cuePoints.add(0f);
            } else if (advertisingItem.offset == -2.0F) {
                cuePoints.add(contentProvider.getDuration() / 1000f);
            } else {
                cuePoints.add(advertisingItem.offset / 1000f);
            }
        }
        bridge.setCuePoints(cuePoints);
        queued = true;
    }

    /**
     * Call once the content duration is known, since the percentage breaks are resolved from it.
     * percentAds is emptied afterwards, so a second call adds nothing. A new request is made only
     * when none is already pending, and an AdvertisingException is printed and swallowed.
     */
    public final void rebuildQueue() {
        for (ScheduledAdBreak adItem : percentAds) {
            adItem.resolveOffset(contentProvider.getDuration());
        }
        ArrayList<ScheduledAdBreak> firstAds = sortAds(new ArrayList<>(adQueue));
        percentAds = sortAds(percentAds);
        adQueue = mergeAds(firstAds, percentAds);
        percentAds.clear();
        if (!requestPending) {
            try {
                requestNextAd();
            } catch (AdvertisingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Insertion sort: post-rolls are appended where met, and other breaks go before the first
     * entry whose offset is at least theirs, otherwise at the end. Inserting 5000 into [-1, 10000]
     * gives [-1, 5000, 10000]; on equal offsets the newer entry goes first.
     */
    private static ArrayList<ScheduledAdBreak> sortAds(List<ScheduledAdBreak> ads) {
        ArrayList<ScheduledAdBreak> sortedAds = new ArrayList<>();

        for (ScheduledAdBreak adItem : ads) {
            if (sortedAds.isEmpty() || adItem.offset == -2.0F) {
                sortedAds.add(adItem);
                continue;
            }

            boolean insert = false;
            for (int i = 0; i < sortedAds.size(); i++) {
                if (adItem.offset <= sortedAds.get(i).offset) {
                    sortedAds.add(i, adItem);
                    insert = true;
                    break;
                }
            }
            if (!insert) {
                sortedAds.add(adItem);
            }
        }
        return sortedAds;
    }

    /**
     * Merges two lists already in queue order. With offsets of only -1, -2 or non-negative values,
     * each pass takes exactly one entry: a pre-roll in the first list or a post-roll in the second
     * lets the first list go, and equal offsets go to the first list. Merging [-1, 30000, -2] with
     * [15000] gives [-1, 15000, 30000, -2].
     */
    private static ConcurrentLinkedQueue<ScheduledAdBreak> mergeAds(List<ScheduledAdBreak> firstAds, List<ScheduledAdBreak> secondAds) {
        ConcurrentLinkedQueue<ScheduledAdBreak> mergedAds = new ConcurrentLinkedQueue<>();

        for (int i = 0, j = 0, x = 0; x < firstAds.size() + secondAds.size(); x++) {
            if (i < firstAds.size() && j < secondAds.size()) {
                ScheduledAdBreak firstAd = firstAds.get(i);
                ScheduledAdBreak secondAd = secondAds.get(j);
                if (firstAd.offset == -1.0F || secondAd.offset == -2.0F || (firstAd.offset >= 0.0F && firstAd.offset <= secondAd.offset)) {
                    mergedAds.add(firstAd);
                    i++;
                    continue;
                }

                if (secondAd.offset == -1.0F || firstAd.offset == -2.0F || (secondAd.offset >= 0.0F && firstAd.offset > secondAd.offset)) {
                    mergedAds.add(secondAd);
                    j++;
                }

            } else if (i < firstAds.size()) {
                // Once one list is used up, the rest of the other is copied in order.
                mergedAds.add(firstAds.get(i));
                i++;
            } else if (j < secondAds.size()) {
                mergedAds.add(secondAds.get(j));
                j++;
            }
        }
        return mergedAds;
    }

    /**
     * Starts the break at the head of the queue. It is synchronized because both the poll thread
     * and ImaController's ALL_ADS_COMPLETED handling call it. positionKnown is cleared only when
     * the head has the same offset as the break just played, so CONTENT_PAUSE_REQUESTED keeps the
     * content position saved before the first of them.
     */
    public final synchronized void playCurrentAd() {
        if (!adPlaying && !errorOccurred) {
            final ScheduledAdBreak nextAd = adQueue.peek();
            if (currentAdBreak == null || nextAd == null || currentAdBreak.offset != nextAd.offset) {
                bridge.positionKnown = true;
            } else {
                bridge.positionKnown = false;
            }
            // adPlaying is set even when the manager is already initialized; the head is removed
            // only when the manager is started here.
            adPlaying = true;
            if (!controller.adsInitialized) {
                controller.startAdsManager();
                currentAdBreak = adQueue.poll();
            }
        }
    }

    @Override
    public final void onPlaylistItem(int index, PlaylistItem item) {
        // The queue is cleared on every item change. State tied to earlier ads is reset only when
        // this item has a schedule of its own or the global advertising uses IMA; otherwise
        // hasAdsForItem keeps its old value.
        playlistIndex = index;
        adQueue.clear();
        if ((playlist != null && playlist.get(playlistIndex).getAdSchedule() != null && playlist.get(playlistIndex).getAdSchedule().size() > 0) ||
                (advertising != null && advertising.getClient() == AdSource.IMA)) {
            hasAdsForItem = true;
            queued = false;
            currentAdBreak = null;
            bridge.reset();
            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
        }
        try {
            // The queue was just cleared, so it is rebuilt whenever hasAdsForItem is set.
            if (hasAdsForItem && adQueue.isEmpty()) {
                if (!useVmap) {
                    ArrayList<ScheduledAdBreak> sortedAds = new ArrayList<>();
                    if (playlist != null) {
                        List<AdBreak> advertisingItems = playlist.get(playlistIndex).getAdSchedule();
                        // An item with a null or empty schedule falls back to the global VAST
                        // schedule.
                        if (advertisingItems == null && advertising instanceof Advertising ||
                                advertisingItems != null && advertisingItems.size() == 0 && advertising instanceof Advertising) {
                            advertisingItems = ((Advertising) advertising).getSchedule();
                        }
                        if (advertisingItems != null) {
                            for (AdBreak ad : advertisingItems) {
                                ScheduledAdBreak adItem = new ScheduledAdBreak(ad);
                                // Percentage offsets need the duration, so they wait in percentAds
                                // for rebuildQueue.
                                if (adItem.adBreak.getOffset().contains("%")) {
                                    percentAds.add(adItem);
                                    continue;
                                }
                                adItem.resolveOffset(contentProvider.getDuration());
                                if (sortedAds.isEmpty()) {
                                    sortedAds.add(adItem);
                                    continue;
                                }
                                for (int i = 0; i < sortedAds.size(); i++) {
                                    ScheduledAdBreak sortedAd = sortedAds.get(i);
                                    // A break other than a post-roll goes before a post-roll, or
                                    // before a non-pre-roll entry with a larger offset; a post-roll
                                    // never goes before another break. An equal offset puts it
                                    // right after that entry, as does reaching the last entry.
                                    if (sortedAd.offset == -2.0F && adItem.offset != -2.0F || sortedAd.offset != -1.0F && adItem.offset != -2.0F && adItem.offset < sortedAd.offset) {
                                        sortedAds.add(i, adItem);
                                        break;
                                    }
                                    if ((sortedAd.offset == adItem.offset) || i == sortedAds.size() - 1) {
                                        sortedAds.add(i + 1, adItem);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Percentage breaks stay out of this queue until rebuildQueue merges them in.
                    adQueue = new ConcurrentLinkedQueue<>(sortedAds);
                    requestNextAd();
                } else {
                    requestNextAd();
                }
            }
        } catch (AdvertisingException adError) {
            adError.printStackTrace();
        }
    }

    /**
     * ImaController combines this with waitingForContent to decide whether content completion
     * waits for a queued post-roll.
     */
    public final boolean hasPostRoll() {
        if (hasAdsForItem && !adQueue.isEmpty()) {
            for (ScheduledAdBreak adItem : adQueue) {
                if (adItem.offset == -2.0F) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onAdComplete(String item) {
        // Only clears the flags; the next break is started by the poll thread or by
        // ALL_ADS_COMPLETED handling.
        adPlaying = false;
        requestPending = false;
    }

    @Override
    public final void onAdError(String item, String message) {
        // Drops the failed break and requests the next one; requestNextAd resets errorOccurred as
        // its first step.
        adPlaying = false;
        requestPending = false;
        errorOccurred = true;
        adQueue.poll();
        requestNextAd();
    }

    /**
     * Runs until the queue is empty or it is interrupted, checking every 500 ms.
     */
    public final class ProgressPollThread extends Thread {
        public ProgressPollThread() {
        }

        @Override
        public final void run() {
            try {
                while (!adQueue.isEmpty()) {
                    // Progress is not checked while an ad plays.
                    if (!adPlaying) {
                        VideoProgressUpdate progress = progressProvider.getContentProgress();
                        if (progress != VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
                            // The cast applies before the multiply, so time moves in whole
                            // seconds. For example, 29.6 s gives 29000 ms, and a break at 30000
                            // starts on the first poll at or past 30.0 s.
                            final long time = (long) progress.getCurrentTime() * 1000L;
                            ScheduledAdBreak nextAd = adQueue.peek();
                            // A pre-roll's -1 is below any ready time, so it plays on the first
                            // ready poll; post-rolls are never started here.
                            if (nextAd != null && time >= nextAd.offset && nextAd.offset != -2.0F) {
                                playCurrentAd();
                            }
                        }
                    }
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                Log.e("ImaScheduler", "AdScheduler interrupted!");
            }
        }
    }
}
