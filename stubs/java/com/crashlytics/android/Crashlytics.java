package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of Fabric (not served).
 */
public class Crashlytics {
}
