/*
 * Turns format and dropped-frame callbacks from a playback source into a running Metadata snapshot
 * and pushes it to the web player as a metadata triggerEvent, while ID3 frames go out separately
 * through the JsBridge. Each update copies the last published snapshot into a builder, sets only
 * the fields that callback knows, builds it and keeps it, so video, audio and dropped-frame values
 * add up across calls. Timestamp, time range, session id and prepared callbacks are ignored.
 */
package com.longtailvideo.jwplayer.core.providers;

import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.exoplayer.ExoPlaybackSource;
import com.longtailvideo.jwplayer.media.meta.Metadata;

import java.util.List;

/**
 * Forwards media metadata and ID3 frames to the web player.
 */
public final class MetadataForwarder implements ExoPlaybackSource.Id3Listener, ExoPlaybackSource.ErrorListener {
    private PlayerCore playerCore;
    private String providerId;
    private JsBridge jsBridge;
    /**
     * Null until the first publish, then always the last snapshot sent.
     */
    private Metadata metadata;

    public MetadataForwarder(PlayerCore playerCore, JsBridge jsBridge, String providerId) {
        this.playerCore = playerCore;
        this.jsBridge = jsBridge;
        this.providerId = providerId;
    }

    /**
     * Called with the format of a video chunk.
     *
     * @param format The video format.
     */
    @Override
    public final void onVideoFormat(Format format) {
        // Only the video fields change; audio and dropped-frame values from earlier snapshots are
        // carried over.
        Metadata.Builder b = copyMetadataBuilder();
        publishMetadata(b.videoBitrate(format.bitrate)
                .frameRate(format.frameRate)
                .height(format.height)
                .width(format.width)
                .videoId(format.id)
                .videoMimeType(format.mimeType));
    }

    /**
     * Called with the format of an audio chunk.
     *
     * @param format The audio format.
     */
    @Override
    public final void onAudioFormat(Format format) {
        Metadata.Builder b = copyMetadataBuilder();
        publishMetadata(b.audioChannels(format.audioChannels)
                .audioSamplingRate(format.audioSamplingRate)
                .audioBitrate(format.bitrate)
                .language(format.language)
                .audioMimeType(format.mimeType)
        );
    }

    /**
     * Called when frames were dropped.
     *
     * @param droppedFrames the number of dropped frames
     */
    @Override
    public final void onDroppedFrames(int droppedFrames) {
        Metadata.Builder b = copyMetadataBuilder();
        // Counts add up, e.g. a stored 3 plus 2 new gives 5; a stored -1 counts as no total yet.
        if (metadata != null && metadata.getDroppedFrames() != -1) {
            b.droppedFrames(metadata.getDroppedFrames() + droppedFrames);
        } else {
            b.droppedFrames(droppedFrames);
        }

        publishMetadata(b);
    }

    @Override
    public final void onTimestamp(long elapsedMs) {
        // not forwarded
    }

    @Override
    public final void onAudioSessionId(int audioSessionId) {
        // not forwarded
    }

    @Override
    public final void onTimeRange(TimeRange timeRange) {
        // not forwarded
    }

    @Override
    public final void onId3Metadata(List<Id3Frame> id3Frames) {
        // ID3 frames are sent in a new Metadata that is neither merged into the snapshot nor
        // stored.
        Metadata.Builder b = new Metadata.Builder().id3Metadata(id3Frames);
        jsBridge.sendMetadata(b.build());
    }

    @Override
    public final void onPrepared() {
        // not forwarded
    }

    /**
     * Starts from the stored snapshot when there is one, so unchanged fields survive the rebuild.
     */
    private Metadata.Builder copyMetadataBuilder(){
        Metadata.Builder builder;
        if (metadata == null) {
            builder = new Metadata.Builder();
        } else {
            builder = new Metadata.Builder(metadata);
        }

        return builder;
    }

    private void publishMetadata(Metadata.Builder builder){
        // The snapshot is stored before sending, and its toString result becomes the event
        // argument.
        metadata = builder.build();
        playerCore.evaluateJavascript("triggerEvent('metadata','" + providerId + "', " + metadata.toString() + ");");
    }
}
