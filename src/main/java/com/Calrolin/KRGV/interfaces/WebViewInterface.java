/*
 * Single-method callback that hands an implementer a new URL string.
 */
package com.Calrolin.KRGV.interfaces;

public interface WebViewInterface {
    void changeUrl(String Url);

}
