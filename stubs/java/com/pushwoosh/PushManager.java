package com.pushwoosh;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Stand-in for the Pushwoosh push service's PushManager (the served SDK needs Google Play services,
 * which are not served). There is no push server here: registering and unregistering report their
 * failure the way the SDK does, as a broadcast of the action
 * {@code <package>.com.pushwoosh.REGISTER_BROAD_CAST_ACTION} with the message under
 * REGISTER_ERROR_EVENT or UNREGISTER_ERROR_EVENT.
 */
public class PushManager {

    public interface RichPageListener {
        void onRichPageAction(String params);

        void onRichPageClosed();
    }

    public interface GetTagsListener {
        void onTagsReceived(Map<String, Object> tags);

        void onError(Exception e);
    }

    private static PushManager instance;
    private final Context context;
    private RichPageListener richPageListener;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /** Kept for rich pages, which only a push server sends. */
    public void setRichPageListener(RichPageListener listener) {
        richPageListener = listener;
    }

    public void onStartup(Context context) {
    }

    public void registerForPushNotifications() {
        broadcastRegistration("REGISTER_ERROR_EVENT", "No push server is reachable");
    }

    public void unregisterForPushNotifications() {
        broadcastRegistration("UNREGISTER_ERROR_EVENT", "No push server is reachable");
    }

    /** The push that launched the app; none arrives without a push server. */
    public String getLaunchNotification() {
        return null;
    }

    public static void setSimpleNotificationMode(Context context) {
    }

    private void broadcastRegistration(String event, String message) {
        Intent intent = new Intent(context.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
        intent.putExtra(event, message);
        context.sendBroadcast(intent);
    }
}
