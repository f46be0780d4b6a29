package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA ad error (see ImaSdkFactory).
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
