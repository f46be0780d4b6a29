package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.utils.FileDownloader;
import com.longtailvideo.jwplayer.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates the cached core files if a new manifest is found.
 *
 * @see #ManifestUpdateTask(android.content.Context, String, String, android.content.SharedPreferences, String,
 * com.longtailvideo.jwplayer.core.update.ManifestUpdateTask.UpdateListener)
 */
public final class ManifestUpdateTask extends AsyncTask<Void, Void, ManifestUpdateTask.UpdateResult> {

    /**
     * A list of filenames representing the set of core files and a possible error message which may have occured while
     * updating the cached core files.
     */
    protected final class UpdateResult {
        String error;
        List<String> files;

        public UpdateResult(List<String> files, String error) {
            this.files = files;
            this.error = error;
        }
    }

    /**
     * Interface for events relating to the ManifestUpdateTask.
     */
    public static interface UpdateListener {
        /**
         * Called when the update process has completed.
         * @param files A list of filenames for the core files.
         */
        public void onUpdated(List<String> files);

        /**
         * Called when the update process has failed.
         * @param error A potential error message detailing the reason for the failure.
         */
        public void onUpdateError(String error);
    }

    private Context context;
    private UpdateListener listener;
    private SharedPreferences prefs;
    private String manifestUrl;
    private String coreDir;
    private String version;

    private long updateIntervalMs;

    /**
     * Updates the cached core files in the background.
     *
     * @param context            The current Android context.
     * @param manifestUrl        The core manifest URL.
     * @param coreDir            The location of the cached core files.
     * @param prefs              Shared preferences
     * @param version            Core library version identifier.
     * @param listener           {@link UpdateListener instance}
     */
    public ManifestUpdateTask(Context context, String manifestUrl, String coreDir, SharedPreferences prefs, String version, UpdateListener listener) {
        this.context = context;
        this.prefs = prefs;
        this.manifestUrl = manifestUrl;
        this.coreDir = coreDir;
        this.version = version;
        this.updateIntervalMs = DateUtils.DAY_IN_MILLIS;
        this.listener = listener;
    }

    /**
     * Converts full URLs to a list of local filenames.
     *
     * @param urls Full URLs.
     * @return Local filenames.
     */
    private static List<String> toFileNames(List<String> urls) {
        List<String> files = new ArrayList<String>();

        for (String url : urls) {
            files.add(toFileName(url));
        }

        return files;
    }

    /**
     * Returns the file name part of a URL, i.e. everything after the last slash.
     *
     * @param url Full URL.
     * @return Local filename.
     */
    private static String toFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Filters a list of entry URLs, excluding comments and empty entries.
     *
     * @param entries List to filter.
     * @return Filtered list.
     */
    private static List<String> filterEntries(List<String> entries) {
        List<String> filtered = new ArrayList<String>();
        for (String entry : entries) {
            // ignore empty lines and comments which may exist in the manifest file
            if (!entry.isEmpty() && !entry.startsWith("#")) {
                filtered.add(entry);
            }
        }

        return filtered;
    }

    @Override
    protected ManifestUpdateTask.UpdateResult doInBackground(Void[] params) {
        final long lastFetch = prefs.getLong("lastManifestFetch", -1);
        final String lastVersion = prefs.getString("version", null);

        long now = System.currentTimeMillis();
        String manifestFile = toFileName(manifestUrl);
        boolean upToDate = false;

        List<String> oldEntries = filterEntries(FileUtils.readLines(new File(coreDir + "/" + manifestFile)));
        if (lastFetch != -1) {
            // skip the update if the last fetch lies within the update interval
            if (now - lastFetch <= updateIntervalMs) {
                // check if version has changed, if so force update
                if (lastVersion != null && version.equals(lastVersion)) {
                    upToDate = true;
                }
            }
        }

        // No update needed
        if (upToDate) {
            return new UpdateResult(toFileNames(oldEntries), null);
        }

        String newVersionDir = new File(coreDir).getParentFile().getAbsolutePath() + "/jw_tmp_" + System.currentTimeMillis();

        File dir = new File(newVersionDir);
        if (!dir.mkdirs()) {
            // If the temporary directory cannot be made, return the old entries instead
            return new UpdateResult(toFileNames(oldEntries), context.getString(R.string.core_update_fs_error));
        }

        // Download new manifest
        String error = new FileDownloader(manifestUrl, newVersionDir + "/" + manifestFile, context).download();
        if (error != null) {
            FileUtils.deleteRecursively(dir);
            return new UpdateResult(toFileNames(oldEntries), error);
        }

        // Read new manifest and compare with old one
        List<String> newEntries = filterEntries(FileUtils.readLines(new File(newVersionDir + "/" + manifestFile)));

        List<String> unchangedFiles = new ArrayList<String>();
        List<String> downloadFiles = new ArrayList<String>();

        // Determine which files need to be re-downloaded
        for (String entry : newEntries) {
            if (oldEntries.contains(entry)) {
                unchangedFiles.add(entry);
            } else {
                downloadFiles.add(entry);
            }
        }

        // Copy unchanged files to the new directory so we can re-use them later on
        for (String unchangedUrl : unchangedFiles) {
            String file = toFileName(unchangedUrl);

            FileUtils.copyFile(coreDir + "/" + file, newVersionDir + "/" + file);
        }

        // Download the new/changed files to the temporary directory
        for (String newUrl : downloadFiles) {
            String file = toFileName(newUrl);

            error = new FileDownloader(newUrl, newVersionDir + "/" + file, context).download();
            if (error != null) {
                FileUtils.deleteRecursively(dir);
                return new UpdateResult(toFileNames(oldEntries), error);
            }
        }

        UpdateResult result = new UpdateResult(toFileNames(newEntries), null);

        // Replace the cached core files with the temporary directory
        if (!FileUtils.replaceDirectory(newVersionDir, coreDir)) {
            FileUtils.deleteRecursively(dir);
            return new UpdateResult(toFileNames(oldEntries), context.getString(R.string.core_update_fs_error));
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("lastManifestFetch", now);
        edit.putString("version", version);
        edit.apply();

        return result;
    }

    @Override
    protected void onPostExecute(final ManifestUpdateTask.UpdateResult updateResult) {
        if (!this.isCancelled()) {
            if (updateResult.error != null) {
                this.listener.onUpdateError(updateResult.error);
            }

            if (updateResult.files != null) {
                this.listener.onUpdated(updateResult.files);
            }
        }
    }
}
