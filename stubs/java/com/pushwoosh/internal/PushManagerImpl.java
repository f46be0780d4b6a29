package com.pushwoosh.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pushwoosh helpers that an app's notification receiver calls (see PushManager).
 * An opened push reaches the receiver as a broadcast whose extra "pushBundle" holds the push's
 * fields; a field holding a JSON object, such as userdata, is sent as its JSON text.
 */
public class PushManagerImpl {

    /** Returns the push's fields, or null when the intent carries no push. */
    public static Bundle preHandlePush(Context context, Intent intent) {
        return intent.getBundleExtra("pushBundle");
    }

    /** Nothing is left to do once the app has handled the push: the stand-in shows no notification. */
    public static void postHandlePush(Context context, Intent intent) {
    }

    /** One JSON member per field; text that holds a JSON object becomes that object. */
    public static JSONObject bundleToJSON(Bundle pushBundle) {
        JSONObject json = new JSONObject();
        for (String key : pushBundle.keySet()) {
            Object value = pushBundle.get(key);
            try {
                if (value instanceof String && ((String) value).trim().startsWith("{")) {
                    value = new JSONObject((String) value);
                }
            } catch (JSONException e) {
                // not an object after all: kept as text
            }
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return json;
    }
}
