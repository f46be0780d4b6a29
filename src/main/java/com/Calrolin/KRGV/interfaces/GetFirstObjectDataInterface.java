/*
 * Callback contract that asks an implementer for data at a list position.
 */
package com.Calrolin.KRGV.interfaces;

public interface GetFirstObjectDataInterface {
    void getData(int position);
}
