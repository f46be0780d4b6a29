/*
 * WebView subclass whose only addition is a check for whether the page can still scroll
 * horizontally in a given direction, based on the view's protected scroll metrics.
 */
package com.Calrolin.KRGV.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context)
    {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean canScrollHor(int direction) {

        final int offset = computeHorizontalScrollOffset();
        // range is the content width beyond the visible extent, so zero means the content fits and
        // nothing can scroll.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // A negative direction asks about scrolling left; any other value asks about scrolling
            // right. An offset of range - 1 already counts as the right end.
            return offset < range - 1;
        }
    }

}
