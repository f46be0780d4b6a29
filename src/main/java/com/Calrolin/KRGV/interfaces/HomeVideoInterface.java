/*
 * Callback that passes a visibility flag together with a URL string.
 */
package com.Calrolin.KRGV.interfaces;

public interface HomeVideoInterface {
    void checkHomeVideo(boolean isVisible, String Url);
}
