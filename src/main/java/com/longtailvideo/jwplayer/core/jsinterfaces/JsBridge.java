/*
 * Carries events from the web page to the app, and a few calls the other way. The page calls the
 * @JavascriptInterface methods on a WebView thread other than the main one. Each wraps its
 * arguments in an Event, and dispatch posts one Runnable to the main looper that hands the event
 * to every listener of that kind. reportError lets native code use the same path, and sendMetadata
 * sends to the page through PlayerCore.evaluateJavascript. The config is read only at send time,
 * to turn a playlist index into its item.
 */
package com.longtailvideo.jwplayer.core.jsinterfaces;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.captions.Caption;
import com.longtailvideo.jwplayer.media.meta.Metadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The web player's JavaScript interface for its events. It keeps each listener once and hands
 * each of them, on the main thread, the events the web player reports.
 */
public final class JsBridge {
    /**
     * Gives the Context whose main looper the handler uses, and the channel for scripts sent to
     * the page.
     */
    private final PlayerCore playerCore;
    /**
     * Read when a playlist item event is sent, not when it arrives, so the item comes from the
     * playlist set at that moment.
     */
    private final PlayerConfig config;
    private final Handler mainHandler;
    /**
     * Copy-on-write sets let add run on any thread while the main thread iterates. Each loop walks
     * a snapshot, so a listener added during a dispatch first hears the next event. Iteration
     * follows the order of adding.
     */
    private final Set<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnFullscreenListener>();
    private final Set<VideoPlayerEvents.OnCompleteListener> completeListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnCompleteListener>();
    private final Set<VideoPlayerEvents.OnPlayListener> playListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnPlayListener>();
    private final Set<VideoPlayerEvents.OnPlaylistItemListener> playlistItemListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnPlaylistItemListener>();
    private final Set<VideoPlayerEvents.OnSetupErrorListener> setupErrorListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnSetupErrorListener>();
    private final Set<VideoPlayerEvents.OnErrorListener> errorListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnErrorListener>();
    private final Set<VideoPlayerEvents.OnCaptionsListListener> captionsListListeners = new CopyOnWriteArraySet<VideoPlayerEvents.OnCaptionsListListener>();
    private final Set<AdvertisingEvents.OnAdCompleteListener> adCompleteListeners = new CopyOnWriteArraySet<AdvertisingEvents.OnAdCompleteListener>();
    private final Set<AdvertisingEvents.OnAdErrorListener> adErrorListeners = new CopyOnWriteArraySet<AdvertisingEvents.OnAdErrorListener>();

    /**
     * One listener call with its arguments bound, so dispatch can serve every listener type.
     */
    private interface Event<T> {
        void send(T listener);
    }

    public JsBridge(PlayerCore playerCore, PlayerConfig config) {
        this.playerCore = playerCore;
        this.config = config;
        // Bound to the main looper, so every dispatch runs on the main thread whatever thread
        // calls in.
        mainHandler = new Handler(playerCore.context.getMainLooper());
    }

    public void addFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        // Adding a listener that is already held (by equals) changes nothing, so it is not called
        // twice for one event.
        fullscreenListeners.add(listener);
    }

    public void addCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public void addPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        playlistItemListeners.add(listener);
    }

    public void addSetupErrorListener(VideoPlayerEvents.OnSetupErrorListener listener) {
        setupErrorListeners.add(listener);
    }

    public void addErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addCaptionsListListener(VideoPlayerEvents.OnCaptionsListListener listener) {
        captionsListListeners.add(listener);
    }

    public void addAdCompleteListener(AdvertisingEvents.OnAdCompleteListener listener) {
        adCompleteListeners.add(listener);
    }

    public void addAdErrorListener(AdvertisingEvents.OnAdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    /**
     * Hands metadata, such as ID3 frames, to the web player.
     */
    public void sendMetadata(Metadata metadata) {
        // The metadata goes into the script through its string form, so that form has to be a
        // JavaScript value. The script runs on the main thread via PlayerCore.
        playerCore.evaluateJavascript("playerInstance.trigger(jwplayer.events.JWPLAYER_MEDIA_META, {metadata: " + metadata + "});");
    }

    /**
     * Reports an error of the player's own setup, such as its core files, to the app.
     */
    public void reportError(final String message) {
        // Can be called from any thread; the listeners still run on the main thread.
        dispatch(setupErrorListeners, new Event<VideoPlayerEvents.OnSetupErrorListener>() {
            @Override
            public void send(VideoPlayerEvents.OnSetupErrorListener listener) {
                listener.onSetupError(message);
            }
        });
    }

    /**
     * Called by the page on the WebView's bridge thread, so the listener call is posted rather
     * than made here.
     */
    @JavascriptInterface
    public void onFullscreen(final boolean fullscreen) {
        dispatch(fullscreenListeners, new Event<VideoPlayerEvents.OnFullscreenListener>() {
            @Override
            public void send(VideoPlayerEvents.OnFullscreenListener listener) {
                listener.onFullscreen(fullscreen);
            }
        });
    }

    @JavascriptInterface
    public void onComplete() {
        dispatch(completeListeners, new Event<VideoPlayerEvents.OnCompleteListener>() {
            @Override
            public void send(VideoPlayerEvents.OnCompleteListener listener) {
                listener.onComplete();
            }
        });
    }

    /**
     * @param oldState the state the player leaves, e.g. "paused"
     */
    @JavascriptInterface
    public void onPlay(String oldState) {
        // Locale.US keeps the upper-casing independent of the device language, e.g. "paused"
        // becomes PAUSED. A name with no matching constant throws IllegalArgumentException here,
        // and nothing is posted.
        final PlayerState state = PlayerState.valueOf(oldState.toUpperCase(Locale.US));
        dispatch(playListeners, new Event<VideoPlayerEvents.OnPlayListener>() {
            @Override
            public void send(VideoPlayerEvents.OnPlayListener listener) {
                listener.onPlay(state);
            }
        });
    }

    @JavascriptInterface
    public void onPlaylistItem(final int index) {
        dispatch(playlistItemListeners, new Event<VideoPlayerEvents.OnPlaylistItemListener>() {
            @Override
            public void send(VideoPlayerEvents.OnPlaylistItemListener listener) {
                // Index 2 hands listeners the playlist's third item. An index outside the playlist
                // throws on the main thread when the event is sent.
                listener.onPlaylistItem(index, config.getPlaylist().get(index));
            }
        });
    }

    @JavascriptInterface
    public void onSetupError(String message) {
        // Setup errors from the page and from native code reach the same listeners.
        reportError(message);
    }

    @JavascriptInterface
    public void onError(final String message) {
        dispatch(errorListeners, new Event<VideoPlayerEvents.OnErrorListener>() {
            @Override
            public void send(VideoPlayerEvents.OnErrorListener listener) {
                listener.onError(message);
            }
        });
    }

    /**
     * @param tracks the captions tracks as a JSON array of objects with file and label
     */
    @JavascriptInterface
    public void onCaptionsList(String tracks) throws JSONException {
        // Parsing happens on the calling thread. Malformed JSON throws JSONException back to the
        // page, and no event is sent.
        JSONArray array = new JSONArray(tracks);
        final List<Caption> captions = new ArrayList<Caption>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject track = array.getJSONObject(i);
            // A track missing file or label gets an empty string for it, since optString returns
            // "" for absent keys.
            captions.add(new Caption.Builder().file(track.optString("file")).label(track.optString("label")).build());
        }
        // Every listener receives the same list object.
        dispatch(captionsListListeners, new Event<VideoPlayerEvents.OnCaptionsListListener>() {
            @Override
            public void send(VideoPlayerEvents.OnCaptionsListListener listener) {
                listener.onCaptionsList(captions);
            }
        });
    }

    @JavascriptInterface
    public void onAdComplete(final String tag) {
        dispatch(adCompleteListeners, new Event<AdvertisingEvents.OnAdCompleteListener>() {
            @Override
            public void send(AdvertisingEvents.OnAdCompleteListener listener) {
                listener.onAdComplete(tag);
            }
        });
    }

    @JavascriptInterface
    public void onAdError(final String tag, final String message) {
        dispatch(adErrorListeners, new Event<AdvertisingEvents.OnAdErrorListener>() {
            @Override
            public void send(AdvertisingEvents.OnAdErrorListener listener) {
                listener.onAdError(tag, message);
            }
        });
    }

    /**
     * Each event is one post to the main queue, so events reach listeners in the order they
     * arrived. Within one event, listeners are called in the order they were added.
     */
    private <T> void dispatch(final Set<T> listeners, final Event<T> event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (T listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }
}
