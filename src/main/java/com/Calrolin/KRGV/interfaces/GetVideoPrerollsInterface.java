/*
 * Single-method callback through which an implementer is told to open video playback.
 */
package com.Calrolin.KRGV.interfaces;

public interface GetVideoPrerollsInterface {
    void gotoVideoActivity();
}
