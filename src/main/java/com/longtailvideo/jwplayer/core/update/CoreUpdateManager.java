package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge;
import com.longtailvideo.jwplayer.license.LicenseReader;
import com.longtailvideo.jwplayer.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Handles copying, loading and updating the core library.
 * <p/>
 * Two handler classes are used for the aforementioned processes:
 * - {@link com.longtailvideo.jwplayer.core.update.FirstRunCopyTask FirstRunCopyTask}
 * Checks for and copies files bundled in the raw resources directory.
 * - {@link com.longtailvideo.jwplayer.core.update.ManifestUpdateTask ManifestUpdateTask}
 * Updates and loads the player container and accompanying resources.
 *
 * @see #CoreUpdateManager(android.content.Context, com.longtailvideo.jwplayer.core.PlayerCore,
 *                                           com.longtailvideo.jwplayer.core.jsinterfaces.JsBridge, String,
 *                                           com.longtailvideo.jwplayer.core.update.CoreUpdateManager.CoreReadyListener)
 */
public final class CoreUpdateManager implements PlayerCore.CoreLoadListener, ManifestUpdateTask.UpdateListener,
        FirstRunCopyTask.FirstRunListener {

    /**
     * Interface for notifying when the core library has been copied/loaded and updated.
     */
    public static interface CoreReadyListener {
        /**
         * Called when the core library has been copied/loaded and updated.
         */
        public void onComplete();
    }
    
    private PlayerCore player;
    private CoreReadyListener callback;
    private JsBridge jsInterface;
    private String sdkVersion;

    public FirstRunCopyTask firstRunTask;
    public ManifestUpdateTask updateTask;
    
    public Context context;
    public String coreDir;

    /**
     * Handles copying, loading and updating the core library.
     * <p/>
     * Two handler classes are used for the aforementioned processes:
     * - {@link com.longtailvideo.jwplayer.core.update.FirstRunCopyTask FirstRunCopyTask}
     * Checks for and copies files bundled in the raw resources directory.
     * - {@link com.longtailvideo.jwplayer.core.update.ManifestUpdateTask ManifestUpdateTask}
     * Updates and loads the player container and accompanying resources.
     *
     * @param context      The current Android context.
     * @param player       The player instance.
     * @param jsInterface  The Javascript bridge.
     * @param sdkVersion   The core library version.
     * @param callback     The {@link com.longtailvideo.jwplayer.core.update.CoreUpdateManager.CoreReadyListener}
     */
    public CoreUpdateManager(Context context, PlayerCore player, JsBridge jsInterface, String sdkVersion, CoreReadyListener callback) {
        this.context = context;
        this.callback = callback;
        this.player = player;
        this.jsInterface = jsInterface;
        this.coreDir = this.context.getFilesDir() + "/jwplayer";
        this.sdkVersion = sdkVersion;

        this.player.coreLoadListener = this; 
    }

    @Override
    public void onSuccess() {
        String manifestUrl = "https://cdn.example/android/#SDK_VERSION#/manifest".replace("#SDK_VERSION#", this.sdkVersion);
        SharedPreferences prefs = this.context.getSharedPreferences("JW_CORE", Context.MODE_PRIVATE);

        this.updateTask = new ManifestUpdateTask(this.context, manifestUrl, this.coreDir + "/jw_core", prefs, this.sdkVersion, this);
        this.updateTask.execute();
    }

    @Override
    public void onError(String error) {
        this.jsInterface.reportError(error);
    }

    @Override
    public void onUpdated(List<String> files) {
        String playerCoreDir = this.player.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";
        String baseUrl = "file://" + playerCoreDir + "/";

        // The first html file is the player container
        String containerFile = null;
        for (String file : files) {
            if (file.endsWith(".html")) {
                containerFile = file;
                break;
            }
        }

        String html = FileUtils.readFile(new File(playerCoreDir + "/" + containerFile));
        for (String file : files) {
            if (file.endsWith(".js")) {
                html = html.replace("</head>", "<script type=\"text/javascript\" src=\"" + file + "\"></script></head>");
            }
        }
        String page = html.replace("</head>",
                "<script>jwplayer.key=mk.mtp(\"" + LicenseReader.getLicenseKey(this.player.context) + "\");</script></head>");
        this.player.webView.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", "about:blank");
    }

    @Override
    public void onUpdateError(String error) {
        // Signal completion so the player can continue, then report the error
        this.callback.onComplete();
        this.jsInterface.reportError(error);
    }

    @Override
    public void onCoreLoaded() {
        this.callback.onComplete();
    }    
}
