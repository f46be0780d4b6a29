package com.longtailvideo.jwplayer.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the player's licence key from the app's manifest, meta-data JW_LICENSE_KEY.
 */
public final class LicenseReader {

    /**
     * The key, or null when the app's manifest gives none.
     */
    public static String getLicenseKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("JW_LICENSE_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
