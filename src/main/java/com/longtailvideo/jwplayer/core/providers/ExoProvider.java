/*
 * Drives an ExoPlayer-backed playback source for the web player. It turns load, play, pause and
 * seek calls into controller operations and reports state back as triggerEvent JavaScript strings.
 * load resets state, releases any previous player and asks the controller to prepare a new one;
 * the prepared player then arrives in attachPlayer through the listener set in startPlayback,
 * where this provider and a MetadataForwarder are registered on it. State changes drive the
 * itemLoaded, PLAYING, BUFFERING and COMPLETE events and the progress worker. Time-range and
 * timestamp callbacks keep DVR bounds for live streams, and when an ad controller is set, play and
 * end of content defer to its scheduler for pre- and post-roll breaks.
 */
package com.longtailvideo.jwplayer.core.providers;

import android.os.Handler;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.workers.ProgressWorker;
import com.longtailvideo.jwplayer.exoplayer.ExoPlaybackSource;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;
import com.longtailvideo.jwplayer.exoplayer.MediaTrackManager;
import com.longtailvideo.jwplayer.fullscreen.FullscreenController;
import com.longtailvideo.jwplayer.ima.AdScheduler;
import com.longtailvideo.jwplayer.ima.ContentCompleteTask;
import com.longtailvideo.jwplayer.ima.CuePointUpdater;
import com.longtailvideo.jwplayer.ima.ImaController;
import com.longtailvideo.jwplayer.ima.ScheduledAdBreak;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A provider encapsulating an {@link ExoPlaybackSource}
 */
public final class ExoProvider extends BaseProvider implements ExoPlayerController.PlayerControllerListener,
        ExoPlaybackSource.PlayerStateListener, ExoPlaybackSource.ErrorListener,
        ExoPlaybackSource.CueListener {

    private JsBridge jsBridge;
    public ExoPlaybackSource player;
    public MediaTrackManager trackManager;
    public ImaController adController;
    public ProgressWorker progressWorker;
    /**
     * Milliseconds, with -1 meaning no start position; load converts from seconds, so 12.5 becomes
     * 12500.
     */
    public long startPositionMs = -1;
    private int streamType;
    public ExoPlayerController playerController;
    private PlayerCore playerCore;
    /**
     * If either of these flags is set, the next BUFFERING state clears both without emitting a
     * BUFFERING event.
     */
    public boolean initialBuffering;
    public boolean rebuffering;
    FullscreenController fullscreenController;
    private Handler handler;

    public boolean ready = false;
    /**
     * Makes itemLoaded fire once per load; load clears it and the first READY state sets it.
     */
    private boolean itemLoaded;
    /**
     * Set by seek and cleared on the next READY state, which is when the seeked event is sent.
     */
    private boolean seekPending;

    /**
     * Filled from onTimeRange as bounds[1] and bounds[0]; dvrWindowMs is their difference. With
     * bounds 0 to 300000, the window is 300000 and DVR-mode duration is 0 - 300000 = -300000.
     */
    private long boundsEndMs;
    private long boundsStartMs;
    private long dvrWindowMs; //bounds
    public boolean live;
    private boolean dvrMode;
    /**
     * Sum of onTimestamp values since the last seek or reset; subtracted from the DVR position and
     * from the pause deadline.
     */
    private long pausedOffsetMs;

    public int[] trackIndexes;
    private PlayerControl playerControl;

    /**
     * Set by pause in DVR mode; play restarts playback from scratch once the current time passes
     * resumeDeadlineMs.
     */
    private boolean resumePending = false;
    private long resumeDeadlineMs = 0;

    public String sourceUrl;

    public ExoProvider(Handler handler, ExoPlayerController playerController, PlayerCore playerCore, JsBridge jsBridge,
                       PlayerConfig config, FullscreenController fullscreenController) {
        super(config);
        this.handler = handler;
        this.playerController = playerController;
        this.playerCore = playerCore;
        this.jsBridge = jsBridge;
        this.fullscreenController = fullscreenController;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        super.setConfig(config);
        playerController.setConfig(config);
    }

    /**
     * The listener must be set before preparing so the controller can deliver the new player to
     * attachPlayer; load must already have set sourceUrl, streamType and startPositionMs.
     */
    public void startPlayback(boolean playWhenReady) {
        playerController.listener = this;
        playerController.preparePlayer(sourceUrl, playWhenReady, streamType, startPositionMs, true);
    }

    /**
     * Discards the progress worker so the next PLAYING state creates a new one, and detaches the
     * listener. player stays null until the next attachPlayer, which SeekTask waits for.
     */
    public void stopPlayback(boolean reset) {
        if (progressWorker != null) {
            progressWorker.stop();
            progressWorker = null;
        }
        playerController.releasePlayer(reset);
        playerController.listener = null;
        player = null;
    }

    @Override
    public void attachPlayer(ExoPlaybackSource player) {
        this.player = player;
        // playerControl is only set here, so pause and play need a player to have been attached at
        // least once.
        this.playerControl = player.playerControl;
        this.player.addListener((ExoPlaybackSource.CueListener) this);
        this.player.addListener((ExoPlaybackSource.ErrorListener) this);
        // The forwarder and the track manager take the provider id as it is now; a later
        // setProviderId does not reach them.
        MetadataForwarder forwarder = new MetadataForwarder(playerCore, jsBridge, providerId);
        this.player.addListener(forwarder);
        this.player.addListener((ExoPlaybackSource.PlayerStateListener) this);
        this.player.metadataListener = forwarder;
        this.trackManager = new MediaTrackManager(player, playerCore, providerId);

        // Config is applied on the handler's thread after attachPlayer returns, not inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerController.setConfig(config);
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        if (state == ExoPlayer.STATE_READY) {
            // seek sets this flag, so the seeked event fires when the player first becomes ready
            // at the new position.
            if (seekPending) {
                seekPending = false;
                playerCore.evaluateJavascript("triggerEvent('seeked', '" + providerId + "');");
            }

            // Run on every READY state so the live flag follows the player's current duration.
            updateDvrState();

            if (!this.itemLoaded) {
                // Sends the start and the duration in seconds, e.g. startPositionMs 12500 and
                // duration 60000 give 12.5 and 60.0; no start position gives 0.
                playerCore.evaluateJavascript(
                        "triggerEvent('itemLoaded', '" + providerId + "', "
                                + (startPositionMs > 0 ? (float) startPositionMs / 1000 : 0) + ", "
                                + (float) player.getDuration() / 1000 + ");");
                this.itemLoaded = true;
            }
            if (playWhenReady) {
                playerCore.evaluateJavascript(
                        "triggerEvent('stateChange', '" + providerId + "', 'states.PLAYING');");
                // The worker is created lazily and reused, since pause and seek only stop it.
                if (progressWorker == null)
                    progressWorker = new ProgressWorker(playerCore, this);
                progressWorker.start();
            }
        } else if (state == ExoPlayer.STATE_BUFFERING && !rebuffering && !initialBuffering) {
            playerCore.evaluateJavascript("triggerEvent('stateChange', '" + providerId + "', 'states.BUFFERING');");
        } else if (state == ExoPlayer.STATE_BUFFERING) {
            rebuffering = false;
            initialBuffering = false;
        } else if (state == ExoPlayer.STATE_ENDED) {
            if (progressWorker != null) {
                progressWorker.stop();
            }
            if (adController != null) {
                // The content-complete task runs on the ad controller's main handler, not on this
                // thread.
                adController.mainHandler.post(new ContentCompleteTask(adController));
                AdScheduler scheduler = adController.adScheduler;
                // A queue head with offset -2 is played now and the scheduler is marked as waiting
                // for content.
                if (scheduler.hasAdsForItem && !scheduler.adQueue.isEmpty()) {
                    ScheduledAdBreak cue = scheduler.adQueue.peek();
                    // play a cue queued for the end of the content
                    if (cue != null && cue.offset == -2.0F) {
                        scheduler.playCurrentAd();
                        scheduler.waitingForContent = true;
                    }
                }
                // Reads as (no request pending and no ad playing) or ads disabled. Completion then
                // goes through the ad controller's content provider rather than this instance's
                // sendComplete.
                if (!adController.adScheduler.requestPending && !adController.adScheduler.adPlaying
                        || !adController.adsEnabled) {
                    adController.contentProvider.sendComplete();
                }
            } else {
                sendComplete();
            }
        }
    }

    public void sendComplete() {
        playerCore.evaluateJavascript(
                "triggerEvent('stateChange', '" + providerId + "', 'states.COMPLETE');");
    }

    @Override
    public void onError(Exception e) {
        // Only the exception message is passed on, tagged with this provider's id.
        playerCore.sendError(providerId, e.getMessage());
    }

    @Override
    public void pause() {
        super.pause();
        // In DVR mode the deadline is now plus the current position minus pausedOffsetMs, e.g.
        // position 200000 and offset 5000 put it 195000 ms ahead.
        if(dvrMode && player != null) {
            resumeDeadlineMs = System.currentTimeMillis() + (player.getCurrentPosition() - pausedOffsetMs);
            resumePending = true;
        }

        if (progressWorker != null) {
            progressWorker.stop();
        }
        if (player != null && playerController != null) {
            // The null checks cover player and playerController, while the pause itself goes
            // through playerControl.
            if (playerControl.canPause()) {
                playerControl.pause();
            }
        }
    }

    @Override
    public void load(String providerId, String filePath, String mimeType, float startPos) {
        super.load(providerId, filePath, mimeType, startPos);
        // Seconds become whole milliseconds, e.g. 7.25 gives 7250; the -1 sentinel passes through
        // unchanged.
        int startMs = startPos != -1.0F ? (int) (startPos * 1000) : -1;
        itemLoaded = false;
        seekPending = false;
        sourceUrl = filePath;
        // stream type handed to the player controller
        switch (mimeType) {
            // Any other value, including an empty string, falls to 3; a null mimeType throws
            // NullPointerException in a string switch.
            case "mpd":
                streamType = 1;
                break;
            case "hls":
                streamType = 2;
                break;
            case "ism":
                streamType = 0;
                break;
            default:
                streamType = 3;
                break;
        }
        startPositionMs = startMs;
        // DVR state is cleared first, then the old player is fully released, and the new one is
        // prepared without autoplay.
        resetState();
        stopPlayback(true);
        startPlayback(false);
    }

    @Override
    public void play() {
        super.play();
        // Cleared only when a preroll has to play before the content does.
        boolean startContent = true;
        if (adController != null) {
            // The CuePointUpdater thread starts once per ad controller, because latchTaskStarted
            // stays set afterwards.
            if (adController.adScheduler.adPlaying && !adController.latchTaskStarted) {
                adController.latchTaskStarted = true;
                CountDownLatch latch = adController.adsLoadedLatch;
                new Thread(new CuePointUpdater(adController, latch)).start();
            }
            AdScheduler scheduler = adController.adScheduler;
            // When an ad is already playing, the ad bridge is resumed; startContent stays true on
            // this path, so the content start below still runs.
            if (scheduler.adPlaying) {
                if (!scheduler.bridge.playing) {
                    scheduler.bridge.play();
                }
            } else {
                // The queue is rebuilt from percentAds on every play that happens while no ad is
                // playing.
                if (!scheduler.percentAds.isEmpty()) {
                    scheduler.rebuildQueue();
                }
                if (!scheduler.adQueue.isEmpty()) {
                    // a cue at position -1 is played before the content starts
                    startContent = !(scheduler.pollThread == null && scheduler.prerollEnabled
                            && scheduler.adQueue.peek().offset == -1.0F);
                    // Cue points are pushed once, guarded by the scheduler's queued flag.
                    if (!scheduler.queued) {
                        scheduler.pushCuePoints();
                    }
                    // A head cue at -1 is played even when the content was not held back.
                    if (scheduler.adQueue.peek().offset == -1.0F) {
                        scheduler.playCurrentAd();
                    }
                    // A new poll thread replaces one that is missing or has finished; the inner
                    // class needs the scheduler instance.
                    if (scheduler.pollThread == null || !scheduler.pollThread.isAlive()) {
                        scheduler.pollThread = scheduler.new ProgressPollThread();
                        scheduler.pollThread.start();
                    }
                }
            }
        }
        if (startContent) {
            playerControl.start();
            // After a DVR pause longer than the deadline allows, the player is rebuilt with
            // autoplay from startPositionMs as set by load.
            if (resumePending && resumeDeadlineMs < System.currentTimeMillis() ) {
                resetState();
                stopPlayback(false);
                startPlayback(true);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        stopPlayback(true);
    }

    @Override
    public void seek(float pos) {
        super.seek(pos);
        // Offsets gathered before the seek no longer apply to the new position.
        pausedOffsetMs = 0;
        pos *= 1000;
        if(pos < 0){
            // A negative position counts back from the end of the DVR window, e.g. -30 s with a
            // 300000 ms window seeks to 270000.
            pos += dvrWindowMs;
        }

        seekPending = true;
        if (progressWorker != null) {
            progressWorker.stop();
        }
        // The seek runs on its own thread so it can wait for a player to be attached.
        new Thread(new SeekTask(this, (long) pos)).start();
        player.setPlayWhenReady(true);
    }

    @Override
    public boolean setFullscreen(final boolean state) {
        super.setFullscreen(state);
        // The fullscreen change is posted to the handler's thread, and true is returned without
        // waiting for it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullscreenController.fullscreenHandler != null) {
                    fullscreenController.fullscreenHandler.setFullscreen(state);
                }
            }
        });
        return true;
    }

    @Override
    public void setQuality(int index) {
        super.setQuality(index);
        // trackManager is created in attachPlayer, so track selection needs a player to have been
        // attached.
        trackManager.selectTrack(MediaTrackManager.TYPE_VIDEO, index);
    }

    @Override
    public void setAudioTrack(int index) {
        super.setAudioTrack(index);
        trackManager.selectTrack(MediaTrackManager.TYPE_AUDIO, index);
    }

    @Override
    public void setSubtitlesTrack(int index) {
        super.setSubtitlesTrack(index);
        trackManager.selectTrack(MediaTrackManager.TYPE_TEXT, index);
    }

    @Override
    public long getPosition() {
        if (player != null) {
            if (dvrMode) {
                // Gives a non-positive offset from the live edge, e.g. current 290000 with
                // boundsEndMs 300000 and no offset gives -10000.
                return player.getCurrentPosition() - boundsEndMs - pausedOffsetMs;
            }
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            if (dvrMode) {
                // In DVR mode the window length is returned as a negative number.
                return boundsStartMs - boundsEndMs;
            }
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Resets the vars for live content
     */
    private void resetState() {
        // startPositionMs and itemLoaded are left as they are; load handles those.
        dvrMode = false;
        live = false;
        boundsStartMs = 0;
        boundsEndMs = 0;
        dvrWindowMs = 0;
        pausedOffsetMs = 0;

        resumePending = false;
        resumeDeadlineMs = 0;
    }

    /**
     * Updates dvr mode for live content
     */
    private void updateDvrState() {
        // A duration of -1 marks live content; DVR mode needs a window over 120000 ms, so a 90000
        // ms live window stays out of it.
        live = (player.getDuration() == -1);
        if (live && dvrWindowMs > 120000) //two minutes
        {
            dvrMode = true;
        } else {
            dvrMode = false;
        }
    }

    @Override
    public void onPrepared() {
        // Quality, audio and text data are built once per track manager; tracksLoaded blocks
        // repeats, and nothing is built if there are no video or audio formats.
        trackManager.player = player;
        if (!trackManager.tracksLoaded) {
            MediaFormat[] videoFormats = MediaTrackManager.getVideoFormats(player);
            MediaFormat[] audioFormats = MediaTrackManager.getAudioFormats(player);
            MediaFormat[] textFormats = MediaTrackManager.getTextFormats(player);
            if (videoFormats.length > 0 || audioFormats.length > 0) {
                int currentTrack = trackManager.player.getSelectedTrack(MediaTrackManager.TYPE_VIDEO);
                trackManager.selectedTracks[MediaTrackManager.TYPE_VIDEO] = currentTrack;
                int trackIndex = 0;

                boolean qualityPresets = false;
                for (int i = 0; i < videoFormats.length; i++) {
                    MediaFormat mediaFormat = videoFormats[i];
                    // An adaptive format adds an auto level pointing at track 0, and later indices
                    // are compared one lower.
                    if (mediaFormat.adaptive) {
                        QualityLevel autoLevel = QualityLevelFactory.constructAutoQualityLevel();
                        autoLevel.setTrackIndex(0);
                        trackManager.qualityLevels.add(autoLevel);
                        qualityPresets = true;
                    } else {
                        QualityLevel level;
                        try {
                            int index = Integer.parseInt(mediaFormat.trackId);
                            // adapt track numbering for adaptive format with presets or single adaptive format
                            if ((!qualityPresets && index == i) || (qualityPresets && index == i - 1)) {
                                level = QualityLevelFactory.constructSimpleQualityLevel(mediaFormat.width, mediaFormat.height, mediaFormat.bitrate);
                            } else {
                                level = QualityLevelFactory.constructSimpleQualityLevelLabel(mediaFormat.width, mediaFormat.height, mediaFormat.bitrate, mediaFormat.trackId);
                            }
                        } catch (NumberFormatException e) {
                            // e.g. "video/avc"
                            if (mediaFormat.trackId.startsWith("video/")) {
                                level = QualityLevelFactory.constructSimpleQualityLevel(mediaFormat.width, mediaFormat.height, mediaFormat.bitrate);
                            } else {
                                level = QualityLevelFactory.constructSimpleQualityLevelLabel(mediaFormat.width, mediaFormat.height, mediaFormat.bitrate, mediaFormat.trackId);
                            }
                        }

                        // The level keeps its position in videoFormats so selectTrack can find it
                        // after sorting.
                        level.setTrackIndex(i);
                        trackManager.qualityLevels.add(level);
                    }
                }

                // Sorting then reversing puts the levels in descending QualityLevel order.
                Collections.sort(trackManager.qualityLevels);
                Collections.reverse(trackManager.qualityLevels);

                //update initial selection
                int currentLevel = trackManager.selectedTracks[MediaTrackManager.TYPE_VIDEO];
                QualityLevel level;
                // The qualityLevels event is sent only if some level matches the player's selected
                // video track, with that level's position in the sorted list.
                for (int i = 0; i < trackManager.qualityLevels.size(); i++) {
                    level = trackManager.qualityLevels.get(i);
                    if (level.getTrackIndex() == currentLevel) {
                        trackIndex = i;
                        trackManager.playerCore.evaluateJavascript(
                                "triggerEvent('qualityLevels', '" + trackManager.providerId
                                        + "', " + MediaTrackManager.toJson(trackManager.qualityLevels) + ", " + trackIndex
                                        + ");");
                        break;
                    }
                }

                //process audio tracks
                currentTrack = trackManager.player.getSelectedTrack(MediaTrackManager.TYPE_AUDIO);
                trackManager.selectedTracks[MediaTrackManager.TYPE_AUDIO] = currentTrack;

                for (int i = 0; i < audioFormats.length; i++) {
                    MediaFormat mediaFormat = audioFormats[i];
                    AudioTrack audioTrack = new AudioTrack();
                    boolean defaultTrack = false;
                    // The track at the player's selected audio index is marked default; groupId
                    // drops the audio/ prefix, so audio/mp4a-latm becomes mp4a-latm.
                    if (i == trackManager.selectedTracks[MediaTrackManager.TYPE_AUDIO]) {
                        defaultTrack = true;
                    }
                    audioTrack.setDefaultTrack(defaultTrack);
                    audioTrack.setLanguage(mediaFormat.language);
                    audioTrack.setGroupId(mediaFormat.mimeType.replace("audio/", ""));
                    audioTrack.setName(mediaFormat.language);
                    audioTrack.setAutoSelect(true);
                    trackManager.audioTracks.add(audioTrack);
                }

                // Sent whenever this branch runs, even with an empty audio list.
                trackManager.playerCore.evaluateJavascript(
                        "triggerEvent('audioTracks', '" + trackManager.providerId
                                + "', " + MediaTrackManager.toJson(trackManager.audioTracks) + ", "
                                + trackManager.selectedTracks[MediaTrackManager.TYPE_AUDIO] + ");");
                trackManager.setTextFormats(textFormats);

                trackManager.tracksLoaded = true;
            }
        }
    }

    @Override
    public void onTimestamp(long timestampMs) {
        // Timestamps add up until a seek or reset clears them.
        pausedOffsetMs += timestampMs;
    }

    @Override
    public void onTimeRange(TimeRange timeRange) {
        long[] bounds = new long[2];
        // The player fills the array with start then end bounds; the DVR state is then recomputed
        // from the new window.
        timeRange.getCurrentBoundsMs(bounds);
        boundsStartMs = bounds[0];
        boundsEndMs = bounds[1];
        dvrWindowMs = bounds[1] - bounds[0];
        updateDvrState();
    }

    @Override
    public void onCues(List<Cue> cues, boolean clear) {
        // On the first non-clearing cues while no text track is applied, the stored text selection
        // is applied again using textTrackType.
        if (!clear && !trackManager.textTrackApplied) {
            trackManager.selectTrack(trackManager.textTrackType, trackManager.selectedTracks[MediaTrackManager.TYPE_TEXT]);
        }
    }

    /**
     * This provider ignores these callbacks; format and dropped-frame updates are handled by
     * MetadataForwarder, while size and session id are not used.
     */
    @Override
    public void onVideoSize(int width, int height) {
    }

    @Override
    public void onVideoFormat(Format format) {
    }

    @Override
    public void onAudioFormat(Format format) {
    }

    @Override
    public void onDroppedFrames(int droppedFrames) {
    }

    @Override
    public void onAudioSessionId(int sessionId) {
    }
}
