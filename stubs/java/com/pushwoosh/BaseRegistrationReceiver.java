package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Pushwoosh receiver of registration broadcasts (see PushManager).
 */
public abstract class BaseRegistrationReceiver extends BroadcastReceiver {

    public abstract void onRegisterActionReceive(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }
}
