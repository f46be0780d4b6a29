/*
 * Fetches a URL with HttpURLConnection and streams the body into a file through FileUtils.copy.
 * The outcome comes back as a message instead of an exception.
 */
package com.longtailvideo.jwplayer.utils;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to a path.
 */
public class FileDownloader {
    private final String url;
    private final String destPath;

    public FileDownloader(String url, String destPath, Context context) {
        this.url = url;
        this.destPath = destPath;
    }

    /**
     * Returns null once the file is saved, else what went wrong.
     */
    public String download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any status other than 200 returns a message before the destination file is opened.
            if (code != HttpURLConnection.HTTP_OK) {
                return "Download of " + url + " failed: HTTP " + code;
            }
            // copy closes the response stream whether or not the write succeeds.
            if (!FileUtils.copy(connection.getInputStream(), destPath)) {
                return "Download of " + url + " could not be saved to " + destPath;
            }
            return null;
        } catch (IOException e) {
            return "Download of " + url + " failed: " + e.getMessage();
        }
    }
}
