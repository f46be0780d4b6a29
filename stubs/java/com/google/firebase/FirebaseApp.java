package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (the served versions need AndroidX and Google Play services): nothing to
 * connect to.
 */
public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
