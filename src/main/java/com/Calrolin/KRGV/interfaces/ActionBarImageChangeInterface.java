/*
 * Callback contract that receives a visibility flag and answers with a boolean.
 */
package com.Calrolin.KRGV.interfaces;

public interface ActionBarImageChangeInterface {
    boolean checkImage(boolean isVisible);

}
