/*
 * Drives the IMA SDK for the player: it owns the AdsLoader and the current AdsManager, turns SDK
 * events into player JavaScript events, and pauses and resumes content around ads. Each ad cycle
 * starts with requestAds. onAdsManagerLoaded stores the manager and releases both adsLoadedSignal
 * and adsLoadedLatch, and startAdsManager waits on that signal on its own thread before
 * initializing the manager on the main thread. resetAds ends a cycle by replacing the signal and
 * latch and destroying the manager. AdScheduler chooses which break to request, and the two
 * classes read and write each other's fields directly.
 */
package com.longtailvideo.jwplayer.ima;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.core.providers.ProviderRouter;
import com.longtailvideo.jwplayer.exoplayer.ExoPlaybackSource;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.AdvertisingBase;
import com.longtailvideo.jwplayer.media.ads.AdvertisingException;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImaController implements ViewGroup.OnHierarchyChangeListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {
    private ViewGroup adContainer;
    private PlayerCore playerCore;
    private Context context;
    public AdsManager adsManager;
    AdsLoader adsLoader;
    public AdPlayerBridge adPlayerBridge;
    /**
     * Set by the startAdsManager thread once init is posted, possibly before init runs on the main
     * thread; cleared when the manager is destroyed.
     */
    public volatile boolean adsInitialized = false;
    private ImaSdkFactory sdkFactory;
    /**
     * Released once per loaded manager and acquired by the startAdsManager thread. requestAds and
     * resetAds replace it, so that thread waits only on the semaphore current when it was started.
     */
    private Semaphore adsLoadedSignal = new Semaphore(0, true);
    /**
     * Counted down on load for tasks such as CuePointUpdater; resetAds swaps in a fresh one for
     * each cycle.
     */
    public CountDownLatch adsLoadedLatch = new CountDownLatch(1);
    public Handler mainHandler;
    private AdDisplayContainer adDisplayContainer;
    private WebView webView;
    /**
     * Thread started by startAdsManager to wait for the load; onAdError and resetAds interrupt it.
     */
    private Thread requestThread;
    String adTagUrl;
    public boolean adRequestPending = false;
    /**
     * Gates onAdEvent: events are ignored from resetAds until startAdsManager runs.
     */
    private boolean adsActive = false;
    /**
     * True when the loaded manager reports a -1 cue point, which is how IMA marks a post-roll.
     */
    public boolean hasPostRoll = false;
    /**
     * Whether this controller plays ads; content completes at once when it does not.
     */
    public boolean adsEnabled = true;
    /**
     * Set once a task awaits the current adsLoadedLatch.
     */
    public boolean latchTaskStarted = false;
    public ExoProvider contentProvider;
    public AdScheduler adScheduler;

    /**
     * The container's hierarchy listener tracks the SDK's WebView, and the loader is created once
     * and reused for every request.
     */
    public ImaController(Context context, ViewGroup adContainer, ExoPlayerController controller, ExoProvider contentProvider, PlayerCore playerCore, JsBridge jsBridge, PlayerModel playerModel) {
        this.context = context;
        this.adContainer = adContainer;
        adPlayerBridge = new AdPlayerBridge(this, controller, playerCore, playerModel);
        this.contentProvider = contentProvider;
        this.playerCore = playerCore;
        adScheduler = new AdScheduler(this, adPlayerBridge, this.contentProvider, jsBridge);
        mainHandler = new Handler(context.getMainLooper());
        this.adContainer.setOnHierarchyChangeListener(this);

        sdkFactory = ImaSdkFactory.getInstance();
        adsLoader = sdkFactory.createAdsLoader(context);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    /**
     * Each request gets a new display container, bound to the bridge's ad player and the shared ad
     * container, and a new load signal. The bridge's progress provider gives the SDK the content
     * position.
     */
    protected final void requestAds(String adTagUrl) {
        this.adTagUrl = adTagUrl;
        adsLoadedSignal = new Semaphore(0);
        adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(adPlayerBridge.adPlayer);
        adDisplayContainer.setAdContainer(adContainer);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(this.adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(adPlayerBridge.contentProgressProvider);
        adsLoader.requestAds(request);
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        adsManager = adsManagerLoadedEvent.getAdsManager();
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        // A single -1 cue point is enough to set hasPostRoll.
        for (Float cuePoint : adsManager.getAdCuePoints()) {
            if (cuePoint == -1.0f) {
                hasPostRoll = true;
                break;
            }
        }
        // The semaphore wakes startAdsManager's thread, and the latch wakes tasks such as
        // CuePointUpdater.
        adsLoadedSignal.release();
        adsLoadedLatch.countDown();
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Events that arrive while no ad cycle is active are dropped.
        if (adsActive) {
            switch (adEvent.getType()) {
                case STARTED:
                    adPlayerBridge.sendAdEvent("jwplayer.events.JWPLAYER_AD_IMPRESSION", adEvent.getAd());
                    break;
                case CLICKED:
                    adPlayerBridge.sendAdEvent("jwplayer.events.JWPLAYER_AD_CLICK", adEvent.getAd());
                    break;
                case FIRST_QUARTILE:
                case MIDPOINT:
                case THIRD_QUARTILE:
                    // Quartile events become AD_TIME events carrying the ad playback's position
                    // and duration.
                    try {
                        JSONObject adJson = adPlayerBridge.createAdJson();
                        adJson.put("position", adPlayerBridge.adPlayback.getCurrentPosition());
                        adJson.put("duration", adPlayerBridge.adPlayback.getDuration());
                        adPlayerBridge.playerCore.executeJs("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_TIME," + adJson.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case COMPLETED:
                    try {
                        JSONObject adJson = adPlayerBridge.createAdJson();
                        adPlayerBridge.playerCore.executeJs("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_COMPLETE," + adJson.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SKIPPED:
                    adPlayerBridge.sendAdEvent("jwplayer.events.JWPLAYER_AD_SKIPPED", adEvent.getAd());
                    break;
                case LOADED:
                    // LOADED follows adsManager.init, so playback of the break begins here.
                    adsManager.start();
                    break;
                case CONTENT_PAUSE_REQUESTED: {
                    if (contentProvider.progressWorker != null) {
                        contentProvider.progressWorker.stop();
                    }
                    // Remember where the content was so it can resume after the ad
                    if (adPlayerBridge.positionKnown) {
                        adPlayerBridge.savedMedia = adPlayerBridge.exoController.currentMedia;
                        ExoPlaybackSource source = adPlayerBridge.exoController.playbackSource;
                        if (source != null) {
                            adPlayerBridge.savedPosition = source.getCurrentPosition();
                            long duration = source.getDuration();
                            // Content within its last second is not resumed. With duration 60000,
                            // a saved 59500 gives false because 59500 < 59000 fails, while 30000
                            // gives true; a negative, unknown duration always resumes.
                            adPlayerBridge.resumeContent = duration < 0L || adPlayerBridge.savedPosition < duration - 1000L;
                        } else {
                            adPlayerBridge.resumeContent = false;
                        }
                    } else {
                        // For a second break at the same offset, the position saved before the
                        // first break is kept and content resumes.
                        adPlayerBridge.resumeContent = true;
                    }
                    adPlayerBridge.exoController.setHolding(true);
                    if (adPlayerBridge.playerModel.controlsEnabled) {
                        adPlayerBridge.playerCore.setControlsVisible(false);
                    }
                    break;
                }
                case LOG:
                    break;
                case CONTENT_RESUME_REQUESTED: {
                    // Playback is not reset after a post-roll or when a pre-roll is next in the
                    // queue; with VMAP it is always reset.
                    boolean resetPlayback;
                    if (!adScheduler.useVmap) {
                        if (adScheduler.currentAdBreak != null && adScheduler.currentAdBreak.offset == -2.0F) {
                            resetPlayback = false;
                        } else {
                            ScheduledAdBreak nextAd = adScheduler.adQueue.peek();
                            resetPlayback = nextAd == null || nextAd.offset != -1.0F;
                        }
                    } else {
                        resetPlayback = true;
                    }
                    if (resetPlayback) {
                        adPlayerBridge.resetPlayback();
                    }
                    adPlayerBridge.adStarted = false;
                    adPlayerBridge.adPlayback = null;
                    // Another ad due right away keeps the controls hidden
                    boolean nextAdDue = false;
                    if (!adScheduler.useVmap) {
                        ScheduledAdBreak nextAd = adScheduler.adQueue.peek();
                        // The next break is due when the break just played and the next one are
                        // both post-rolls, or when content is within 250 ms of a non-post-roll
                        // offset. At position 29800, a break at 30000 is due because 30050 >=
                        // 30000.
                        if (adScheduler.currentAdBreak != null && nextAd != null && adScheduler.currentAdBreak.offset == -2.0F && nextAd.offset == -2.0F
                                || nextAd != null && adScheduler.contentProvider.getPosition() + 250L >= nextAd.offset && nextAd.offset != -2.0F) {
                            nextAdDue = true;
                        }
                    }
                    if (!nextAdDue && adPlayerBridge.playerModel.controlsEnabled) {
                        adPlayerBridge.playerCore.setControlsVisible(true);
                    }
                    break;
                }
                case RESUMED:
                    adPlayerBridge.adPlayer.resumeAd();
                    break;
                case ALL_ADS_COMPLETED:
                    // Each break gets its own manager, so it is destroyed here, and the next
                    // requestNextAd builds a new one.
                    if (adsManager != null) {
                        adsManager.destroy();
                        adsManager = null;
                        adsInitialized = false;
                    }
                    adScheduler.adPlaying = false;
                    if (!adScheduler.useVmap) {
                        ScheduledAdBreak nextAd = adScheduler.adQueue.peek();
                        if (nextAd != null) {
                            try {
                                // The head is requested at once. A pre-roll is played straight
                                // away after pausing content, and after a post-roll the next
                                // queued break follows, so runs of pre-rolls or post-rolls play
                                // back to back.
                                adScheduler.requestNextAd();
                                if (nextAd.offset == -1.0F) {
                                    if (!adScheduler.controller.adsInitialized) {
                                        adScheduler.contentProvider.pause();
                                        adScheduler.playCurrentAd();
                                    }
                                } else if (adScheduler.currentAdBreak != null && adScheduler.currentAdBreak.offset == -2.0F && !adScheduler.adQueue.isEmpty()) {
                                    adScheduler.playCurrentAd();
                                }
                            } catch (AdvertisingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // No breaks are left, so the item now counts as having no ads.
                            adScheduler.hasAdsForItem = false;
                        }
                    }
                    // The condition reads as (waitingForContent and no queued post-roll) or
                    // hasPostRoll. When another VAST break was queued, the requestNextAd above has
                    // already cleared hasPostRoll through resetAds.
                    if (adScheduler.waitingForContent && !adScheduler.hasPostRoll() || hasPostRoll) {
                        contentProvider.sendComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports error code 1 to the page, interrupts the thread waiting on the load signal, then
     * resets the bridge's playback.
     */
    @Override
    public final void onAdError(AdErrorEvent errorEvent) {
        try {
            JSONObject adJson = adPlayerBridge.createAdJson();
            adJson.put("code", 1);
            adPlayerBridge.playerCore.executeJs("playerInstance.trigger(jwplayer.events.JWPLAYER_AD_ERROR, " + adJson.toString() + ");");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ImaController", "Ad Error: " + errorEvent.getError().getMessage());
        if (requestThread != null) {
            requestThread.interrupt();
        }
        adPlayerBridge.resetPlayback();
    }

    /**
     * Runs once per cycle, because adsActive stays set until resetAds. Content is paused, and the
     * page is told it is buffering at most once per playerCore flag, before the ads are ready.
     */
    public final void startAdsManager() {
        if (!adsActive) {
            adsActive = true;
            contentProvider.pause();
            if (!playerCore.bufferingStateSent) {
                ProviderRouter router = playerCore.providerRouter;
                playerCore.executeJs("var oldState = playerInstance.getState();triggerEvent('stateChange', '" + router.providers[router.activeIndex].providerId
                        + "', 'states.BUFFERING');");
                playerCore.bufferingStateSent = true;
            }

            // Captured now so that a later requestAds or resetAds replacing the field does not
            // change what this thread waits on.
            final Semaphore semaphore = adsLoadedSignal;
            requestThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        semaphore.acquire();
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // init runs on the main thread, while adsInitialized is set right
                                // after posting.
                                adsManager.init();
                            }
                        });
                        adsInitialized = true;
                    } catch (InterruptedException error) {
                        error.printStackTrace();
                    }
                }
            });
            requestThread.start();
        }
    }

    /**
     * True when global advertising uses IMA or when any item's first scheduled break comes from
     * IMA; later breaks in a schedule are not checked.
     */
    public static boolean isImaConfigured(PlayerConfig playerConfig) {
        List<PlaylistItem> playlist = playerConfig.getPlaylist();
        AdvertisingBase advertising = playerConfig.getAdvertising();
        if (advertising != null && advertising.getClient() == AdSource.IMA) {
            return true;
        }
        if (playlist != null) {
            for (PlaylistItem playlistItem : playlist) {
                List<AdBreak> adSchedule = playlistItem.getAdSchedule();
                if (adSchedule != null && !adSchedule.isEmpty()) {
                    AdBreak adBreak = adSchedule.get(0);
                    if (adBreak.getAd().getSource() == AdSource.IMA) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof WebView) {
            // On API 16 the ad WebView is switched to software rendering.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                child.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            // The most recent WebView child is kept so that resetAds can remove it.
            webView = (WebView) child;
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (child == webView) {
            webView = null;
        }
    }

    /**
     * Drops all per-playlist scheduling state and then ends the current ad cycle.
     */
    public final void resetScheduler() {
        adScheduler.advertising = null;
        adScheduler.playlist = null;

        if (adScheduler.pollThread != null) {
            adScheduler.pollThread.interrupt();
        }
        adScheduler.pollThread = null;
        adScheduler.hasAdsForItem = false;
        adScheduler.queued = false;
        adScheduler.requestPending = false;
        adScheduler.adPlaying = false;
        adScheduler.waitingForContent = false;
        adScheduler.adQueue.clear();
        resetAds();
    }

    /**
     * Ends the current ad cycle; requestNextAd calls this before every request.
     */
    public final void resetAds() {
        if (webView != null) {
            adContainer.removeView(webView);
        }
        // A startAdsManager thread still waiting for this cycle's load ends here.
        if (requestThread != null) {
            requestThread.interrupt();
        }
        adsActive = false;
        adTagUrl = null;
        // A fresh signal and latch keep old waiters from being woken by the next load, and
        // clearing latchTaskStarted lets a new task await the new latch.
        adsLoadedSignal = new Semaphore(0);
        adsLoadedLatch = new CountDownLatch(1);
        latchTaskStarted = false;
        adRequestPending = false;
        hasPostRoll = false;
        // SDK teardown is posted to the main thread, so adsManager is cleared later than the
        // fields above.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adsLoader.contentComplete();
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                    adsInitialized = false;
                }
            }
        });
        adPlayerBridge.reset();
    }
}
