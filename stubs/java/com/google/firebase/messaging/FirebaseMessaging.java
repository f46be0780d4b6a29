package com.google.firebase.messaging;

/**
 * Stand-in for Firebase messaging (see FirebaseApp): there is no server to hold subscriptions.
 */
public class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public void subscribeToTopic(String topic) {
    }
}
