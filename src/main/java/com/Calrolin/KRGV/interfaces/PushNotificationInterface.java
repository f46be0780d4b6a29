/*
 * Callback that turns a push-notification setting on or off by flag.
 */
package com.Calrolin.KRGV.interfaces;

public interface PushNotificationInterface {
    void setPushNotification(boolean isSet);

}
