/*
 * Callback contract taking a visibility flag and returning a boolean answer.
 */
package com.Calrolin.KRGV.interfaces;

public interface SlideImageInterface {
    boolean checkSlideImage(boolean isVisible);

}
