/*
 * Stores and reads one string flag for disabling the feature story in the app's default
 * SharedPreferences. Both accessors go through getSharedPreferences.
 */
package com.Calrolin.KRGV.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GlobalPreferences {

    static final String preferencedisableFeatureStoryStatus = "disableFeatureStory";

    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }


    public static void setDisableFeatureStory(Context ctx, String disable) {
        SharedPreferences sharedPreferences = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferencedisableFeatureStoryStatus, disable);
        // commit() writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }


    public static String getDisableFeatureStory(Context ctx) {
        // Returns an empty string when the flag has never been set.
        return getSharedPreferences(ctx).getString(preferencedisableFeatureStoryStatus, "");

    }
}
