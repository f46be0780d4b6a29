package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Pushwoosh receiver of live pushes (see PushManager): a push broadcast carries
 * its payload as JSON under the extra pw_data_json_string.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    protected abstract void onMessageReceive(Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }
}
