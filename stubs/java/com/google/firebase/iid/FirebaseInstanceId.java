package com.google.firebase.iid;

/**
 * Stand-in for Firebase instance ids (see FirebaseApp): no token is issued.
 */
public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        return null;
    }
}
