/*
 * The constructor stacks the web view and an ad container in this frame, wires the controllers to
 * the web view's JavaScript, and starts copying the core files. Until that task reports through
 * onComplete, each call that needs the web player appends its script to a queue, which then runs
 * in call order. Loading a playlist also creates the IMA controller the first time ads are
 * configured and resets its scheduler on every later load. The lifecycle methods forward pause,
 * resume and destroy to the web view.
 */
package com.longtailvideo.jwplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.PlayerModel;
import com.longtailvideo.jwplayer.core.jsinterfaces.IntentLauncher;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.core.providers.ExoProvider;
import com.longtailvideo.jwplayer.core.providers.ProviderRouter;
import com.longtailvideo.jwplayer.core.update.CoreUpdateManager;
import com.longtailvideo.jwplayer.core.update.FirstRunCopyTask;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.exoplayer.ExoPlayerController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.ima.ImaController;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's view. It joins the player's parts: a web view that runs the web player, with its
 * JavaScript interfaces jsBridge (JsBridge), providerRouter (ProviderRouter and its ExoProvider) and
 * intentLauncher (IntentLauncher); the core files, installed by FirstRunCopyTask and updated by
 * CoreUpdateManager; fullscreen; and IMA ads when the playlist has them. What is asked of the web
 * player before its core has loaded is done once it has.
 */
public class JWPlayerView extends FrameLayout implements CoreUpdateManager.CoreReadyListener {
    /**
     * The version of the web player's core that this SDK loads.
     */
    static final String SDK_VERSION = "2.6.0";

    /**
     * Created with the view and shared by reference with the parts built in the constructor.
     */
    private final PlayerConfig config = new PlayerConfig();
    private final PlayerModel model = new PlayerModel();
    private final ExoPlayerController exoController = new ExoPlayerController();
    private final FullscreenController fullscreenController = new FullscreenController();
    private final PlayerCore playerCore;
    private final JsBridge jsBridge;
    private final ExoProvider exoProvider;
    private final FrameLayout adContainer;
    /**
     * Scripts asked for before the core loaded, in call order.
     */
    private final List<String> pendingScripts = new ArrayList<String>();
    /**
     * Set once by onComplete and never cleared.
     */
    private boolean coreReady;
    /**
     * Stays null until a load finds IMA configured.
     */
    private ImaController imaController;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebView webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adContainer = new FrameLayout(context);
        // Added second, so the ad container draws above the web view.
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Installs the default handler at construction, so getFullscreen and setFullscreen always
        // find one.
        setFullscreenHandler(new FullscreenHandler());

        playerCore = new PlayerCore(context, webView);
        jsBridge = new JsBridge(playerCore, config);
        exoProvider = new ExoProvider(new Handler(context.getMainLooper()), exoController, playerCore, jsBridge,
                config, fullscreenController);
        // The router must be set on the core before it is registered with the web view two lines
        // below.
        playerCore.providerRouter = new ProviderRouter(exoProvider);
        // These names are the globals through which the page's JavaScript reaches the native
        // objects.
        webView.addJavascriptInterface(jsBridge, "jsBridge");
        webView.addJavascriptInterface(playerCore.providerRouter, "providerRouter");
        webView.addJavascriptInterface(new IntentLauncher(context), "intentLauncher");

        CoreUpdateManager coreUpdateManager = new CoreUpdateManager(context, playerCore, jsBridge, SDK_VERSION, this);
        coreUpdateManager.firstRunTask = new FirstRunCopyTask(context, coreUpdateManager.coreDir, coreUpdateManager);
        // The task copies the core into the manager's core directory; onComplete follows once the
        // core is ready.
        coreUpdateManager.firstRunTask.execute();
    }

    /**
     * The core has loaded: what waited for it runs now.
     */
    @Override
    public void onComplete() {
        // The flag is set before the queue runs, so a script asked for from here on runs directly.
        coreReady = true;
        for (String script : pendingScripts) {
            playerCore.evaluateJavascript(script);
        }
        pendingScripts.clear();
    }

    /**
     * For example, play() called right after construction is queued and runs when onComplete
     * drains the queue.
     */
    private void runWhenReady(String script) {
        if (coreReady) {
            playerCore.evaluateJavascript(script);
        } else {
            pendingScripts.add(script);
        }
    }

    public void load(List<PlaylistItem> playlist) {
        config.setPlaylist(playlist);
        // The IMA controller is built once and becomes the provider's ad controller; later loads
        // reuse it.
        if (imaController == null && ImaController.isImaConfigured(config)) {
            imaController = new ImaController(getContext(), adContainer, exoController, exoProvider, playerCore,
                    jsBridge, model);
            exoProvider.adController = imaController;
        }
        if (imaController != null) {
            // The scheduler is reset before it is given the new playlist and the config's
            // advertising.
            imaController.resetScheduler();
            imaController.adScheduler.playlist = playlist;
            imaController.adScheduler.advertising = config.getAdvertising();
        }
        // The playlist goes into the script through its toString, which for a Java list wraps each
        // item's toString as [a, b].
        runWhenReady("playerInstance.load(" + playlist + ");");
    }

    public void setSkin(String url) {
        // JSONObject.quote wraps the URL in double quotes and escapes its quotes and backslashes,
        // so it is one string literal in the script.
        runWhenReady("playerInstance.setSkin(" + JSONObject.quote(url) + ");");
    }

    public void play() {
        runWhenReady("playerInstance.play(true);");
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        jsBridge.addFullscreenListener(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        jsBridge.addCompleteListener(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        jsBridge.addPlayListener(listener);
    }

    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        jsBridge.addPlaylistItemListener(listener);
    }

    public void addOnSetupErrorListener(VideoPlayerEvents.OnSetupErrorListener listener) {
        jsBridge.addSetupErrorListener(listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        jsBridge.addErrorListener(listener);
    }

    public void addOnCaptionsListListener(VideoPlayerEvents.OnCaptionsListListener listener) {
        jsBridge.addCaptionsListListener(listener);
    }

    public void setFullscreenHandler(FullscreenHandler handler) {
        handler.setPlayerView(this);
        fullscreenController.fullscreenHandler = handler;
    }

    public boolean getFullscreen() {
        // Reads the native handler's state, not the web player's.
        return fullscreenController.fullscreenHandler.isFullscreen();
    }

    /**
     * @param allowRotation turns the screen to landscape while the player is fullscreen
     */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        fullscreenController.fullscreenHandler.setFullscreen(fullscreen);
        // Turning is possible only when the context is an Activity; leaving fullscreen sets
        // UNSPECIFIED, which hands the orientation back to the system.
        if (allowRotation && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The web player is told as well, and the script is queued if the core is not yet loaded.
        runWhenReady("playerInstance.setFullscreen(" + fullscreen + ");");
    }

    public void onPause() {
        // Before the core loads, the pause script is only queued and runs later on onComplete.
        runWhenReady("playerInstance.pause(true);");
        playerCore.webView.onPause();
    }

    public void onResume() {
        playerCore.webView.onResume();
    }

    public void onDestroy() {
        // Playback and ads stop before the web view is destroyed; the view cannot be used
        // afterwards.
        exoProvider.stop();
        if (imaController != null) {
            imaController.resetScheduler();
        }
        playerCore.webView.destroy();
    }
}
