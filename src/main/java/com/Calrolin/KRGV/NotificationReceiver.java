/*
 * Handles an incoming push broadcast. It lets the push library preprocess the intent, pulls a
 * story id from the payload and saves it in the "StoryIdPrefs" preferences under "STORYID". It
 * then starts SplashActivity with the id as the "storyId" extra, which SplashActivity forwards to
 * MainActivity, and calls postHandlePush after the launch.
 */
package com.Calrolin.KRGV;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pushwoosh.internal.PushManagerImpl;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {


    /**
     * Starts as null and stays null if the lookup fails before any assignment. The launch still
     * passes it on.
     */
    String storyId = null;
    JSONObject userDataObject ;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;

        Bundle extras = PushManagerImpl.preHandlePush(context, intent);
        // Returns without launching anything when the push library returns no extras.
        if(extras == null)
            return;

        JSONObject jsonExtras = PushManagerImpl.bundleToJSON(extras);
        try {
            // If the top-level "id" is "0", empty or absent, userdata.id is used instead. On any
            // JSON failure the catch leaves storyId as it was and the launch still happens.
            storyId = jsonExtras.optString("id");
            if(storyId.equalsIgnoreCase("0") || storyId == null || storyId.equalsIgnoreCase("")) {
                // getJSONObject and getString throw if "userdata" or its "id" is missing, which
                // jumps to the catch. For example, {"id":"0","userdata":{"id":"123"}} gives "123".
                userDataObject = jsonExtras.getJSONObject("userdata");
                storyId = userDataObject.getString("id");
            }
            SharedPreferences sharedPref = context.getSharedPreferences("StoryIdPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("STORYID", storyId);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the start comes from a receiver context rather than an
        // activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        launchIntent.putExtra("storyId", storyId);
        System.out.println("Newsroom push woosh notifiation receiver storyid,,,,,"+storyId);
        context.startActivity(launchIntent);
        PushManagerImpl.postHandlePush(context, intent);
    }



}
