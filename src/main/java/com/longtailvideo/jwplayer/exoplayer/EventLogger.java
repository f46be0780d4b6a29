/*
 * Receives error, renderer and cue events from the playback source and writes the error events to
 * the Android log under the "ExoPlayer" tag, each stamped with the seconds elapsed since
 * startTimeMs. Load starts are timestamped per renderer in lastEventTimes, and available-range
 * changes refresh currentBoundsUs. The size, state, format and duration callbacks do nothing.
 */
package com.longtailvideo.jwplayer.exoplayer;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.util.VerboseLogUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Logs events from {@link com.google.android.exoplayer.ExoPlayer} and other core player components.
 */
public final class EventLogger implements ExoPlaybackSource.ErrorListener, ExoPlaybackSource.RendererListener, ExoPlaybackSource.CueListener {
    /**
     * Fixed to Locale.US, so the decimal separator is a dot whatever the device locale. Every
     * instance shares this formatter through elapsedSeconds.
     */
    private static final NumberFormat timeFormat = NumberFormat.getInstance(Locale.US);

    static {
        // Exactly two fraction digits, so 1.5 seconds prints as "1.50".
        timeFormat.setMinimumFractionDigits(2);
        timeFormat.setMaximumFractionDigits(2);
    }

    /**
     * Reference point for elapsedSeconds, in SystemClock.elapsedRealtime milliseconds. It is
     * package-private, so other classes in this package can set it.
     */
    long startTimeMs;
    /**
     * One slot per renderer id, so onLoadStarted accepts ids 0 to 3 only; a larger id throws
     * ArrayIndexOutOfBoundsException.
     */
    private long[] lastEventTimes = new long[4];
    private long[] currentBoundsUs;
    
	@Override
    public void onLoadStarted(int rendererId) {
        this.lastEventTimes[rendererId] = SystemClock.elapsedRealtime();
        VerboseLogUtil.isTagEnabled("ExoPlayer");
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onLoadCompleted() {
        if (VerboseLogUtil.isTagEnabled("ExoPlayer")) {
            SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onLoadError(IOException e) {
        this.logError("loadError", e);
    }

    @Override
    public void onError(Exception e) {
        Log.e("ExoPlayer", "playerFailed [" + this.elapsedSeconds() + "]", e);
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        this.logError("rendererInitError", e);
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        this.logError("drmSessionManagerError", e);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        this.logError("decoderInitializationError", e);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        this.logError("audioTrackInitializationError", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        this.logError("audioTrackWriteError", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        this.logError("cryptoError", e);
    }

    @Override
    public void onDurationChanged(long duration) {
    }

    @Override
    public void onAvailableRangeChanged(TimeRange timeRange) {
        // The previous array is passed back into getCurrentBoundsUs, and whatever array it returns
        // is kept for the next change.
        this.currentBoundsUs = timeRange.getCurrentBoundsUs(this.currentBoundsUs);
    }

    @Override
    public void onVideoFormatChanged(Format format) {

    }

    @Override
    public void onAudioFormatChanged(Format format) {

    }

    /**
     * Logs the exception with its stack trace, tagged with the event name and elapsed time, e.g.
     * "internalError [3.20, cryptoError]".
     */
    private void logError(String error, Exception e) {
        Log.e("ExoPlayer", "internalError [" + this.elapsedSeconds() + ", " + error + "]", e);
    }

    /**
     * Converts milliseconds since startTimeMs to seconds before formatting. For example, 1234500
     * ms becomes 1234.5 and prints as "1,234.50", since the US format also groups thousands.
     */
    private String elapsedSeconds() {
        long elapsedTimeMs = SystemClock.elapsedRealtime() - this.startTimeMs;
        return timeFormat.format(elapsedTimeMs / 1000.0F);
    }
}
