package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for an IMA ad (see ImaSdkFactory).
 */
public class Ad {
}
